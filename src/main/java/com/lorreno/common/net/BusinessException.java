/*
 * A checked exception whose public code and description fields callers may read or overwrite after
 * it is built; the network helpers set both fields for connection failures.
 */
package com.lorreno.common.net;

/**
 * 业务异常,包含错误信息（如：后台提示错误信息等）
 *
 */
public class BusinessException extends Exception
{

    /**
     * 描述异常代码
     */
    public int errorCode = 1;

    /**
     * 描述异常内容
     */
    public String errorDescription = "UNKNOWN_ERROR";

    /**
     * 构造函数
     */
    public BusinessException()
    {
    }

    /**
     * 构造函数
     */
    public BusinessException(String description)
    {
        super(description);
        errorDescription = description;
    }

    /**
     * 构造函数
     */
    public BusinessException(Throwable t)
    {
        super(t);
        // The description comes from the cause's getMessage, which can be null for a cause built
        // without a message.
        errorDescription = t.getMessage();
    }

    /**
     * 构造函数
     */
    public BusinessException(int errorCode)
    {
        // A code-only exception keeps the default description UNKNOWN_ERROR.
        super();
        this.errorCode = errorCode;
    }

    /**
     * 获得错误描述
     */
    public String getErrorDescription()
    {
        return errorDescription;
    }

}
