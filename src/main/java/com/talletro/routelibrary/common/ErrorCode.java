/*
 * Five constants with no data. LanController reports TIMEOUT_ERROR when a continued request gets
 * no answer.
 */
package com.talletro.routelibrary.common;

/**
 * Why a route request failed, as TaskResultListener.OnFail reports it.
 */
public enum ErrorCode {
    SUCCESS,
    NO_WIFI,
    NO_INTERNET,
    TIMEOUT_ERROR,
    NETWORK_ERROR
}
