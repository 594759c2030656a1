package com.xm.base.code;

/** A result code of a business call and its message. */
public interface BusinessCode {
    int getCode();

    String getMessage();
}
