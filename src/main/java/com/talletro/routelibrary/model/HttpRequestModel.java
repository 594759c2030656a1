/*
 * Holds one route API call as a plain serializable bean: the RouteApiType, the TaskResultListener
 * to notify, and the parameter map. The setters store the given references and the getters return
 * them as they are. A map the caller changes after setmParamsMap therefore shows up in this model
 * too.
 */
package com.talletro.routelibrary.model;

import com.talletro.routelibrary.common.RouteApiType;
import com.talletro.routelibrary.controller.TaskResultListener;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Program : HttpRequestModel
 * Description : HTTP请求数据封装
 */

public class HttpRequestModel implements Serializable{

    private static final long serialVersionUID = 4316258221133293413L;
    RouteApiType mApiType;
    TaskResultListener mListener;
    HashMap<String,String> mParamsMap;

    public RouteApiType getmApiType() {
        return mApiType;
    }

    public void setmApiType(RouteApiType mApiType) {
        this.mApiType = mApiType;
    }

    public TaskResultListener getmListener() {
        return mListener;
    }

    public void setmListener(TaskResultListener mListener) {
        this.mListener = mListener;
    }

    public HashMap<String, String> getmParamsMap() {
        return mParamsMap;
    }

    public void setmParamsMap(HashMap<String, String> mParamsMap) {
        this.mParamsMap = mParamsMap;
    }
}
