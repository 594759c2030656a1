/*
 * Serializable holder for one failed activation record, pairing product, device and feed
 * identifiers with an error code and message. It does no validation or parsing, and since every
 * field is public, callers can use the getters and setters or read and write the fields directly.
 */
package com.jd.smartcloudmobilesdk.gateway;

import java.io.Serializable;

public class ActiveFailed implements Serializable
{
    /**
     * All six fields are Strings and stay null until set, including error_code, so consumers must
     * compare the code as text rather than as a number.
     */
    public String product_uuid;
    public String error_msg;
    public String device_id;
    public String product_name;
    public String error_code;
    public String feed_id;

    public String getDevice_id()
    {
        return device_id;
    }

    public String getError_code()
    {
        return error_code;
    }

    public String getError_msg()
    {
        return error_msg;
    }

    public String getFeed_id()
    {
        return feed_id;
    }

    public String getProduct_name()
    {
        return product_name;
    }

    public String getProduct_uuid()
    {
        return product_uuid;
    }

    public void setDevice_id(String device_id)
    {
        this.device_id = device_id;
    }

    public void setError_code(String error_code)
    {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg)
    {
        this.error_msg = error_msg;
    }

    public void setFeed_id(String feed_id)
    {
        this.feed_id = feed_id;
    }

    public void setProduct_name(String product_name)
    {
        this.product_name = product_name;
    }

    public void setProduct_uuid(String product_uuid)
    {
        this.product_uuid = product_uuid;
    }
}
