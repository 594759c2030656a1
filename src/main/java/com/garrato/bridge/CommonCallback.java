/*
 * Receives the reply of a bridge request that answers with a code only.
 */
package com.garrato.bridge;

/**
 * Result of a bridge request that answers with a code only (WlinkErrCode, 0 on success).
 */
public interface CommonCallback {
    void handle(int code);
}
