/*
 * Serializable error record for a sub-device bind, with public String fields for code, info, feed
 * id and product name.
 */
package com.jd.smartcloudmobilesdk.gateway;

import java.io.Serializable;

public class GatewayBindError implements Serializable
{
    public String error_code;
    public String error_info;
    public String feed_id;
    public String product_name;

    public GatewayBindError() {

    }

    /**
     * Fills only code and info; feed_id and product_name stay null until their setters run, while
     * the no-argument constructor leaves all four null.
     */
    public GatewayBindError(String code, String msg)
    {
        this.error_code = code;
        this.error_info = msg;
    }

    public String getError_code()
    {
        return error_code;
    }

    public String getError_info()
    {
        return error_info;
    }

    public String getFeed_id()
    {
        return feed_id;
    }

    public String getProduct_name()
    {
        return product_name;
    }

    public void setError_code(String error_code)
    {
        this.error_code = error_code;
    }

    public void setError_info(String error_info)
    {
        this.error_info = error_info;
    }

    public void setFeed_id(String feed_id)
    {
        this.feed_id = feed_id;
    }

    public void setProduct_name(String product_name)
    {
        this.product_name = product_name;
    }
}
