/*
 * Serializable description of a sub-device product: ids, name, image URL and two int settings,
 * protocol and sub_add_type. GatewayManager's scan-based addSubDevice sets protocol to 1 on the
 * instance held by the GatewayDevice before binding.
 */
package com.jd.smartcloudmobilesdk.gateway;

import java.io.Serializable;

public class GatewaySubDevice implements Serializable
{
    public String product_id;
    public String product_name;
    public String product_uuid;
    public int protocol;
    /**
     * Both int fields default to 0 until set, so a fresh instance reports protocol 0 and
     * sub_add_type 0.
     */
    public int sub_add_type;
    public String img_url;

    public String getImg_url()
    {
        return img_url;
    }

    public String getProduct_id()
    {
        return product_id;
    }

    public String getProduct_name()
    {
        return product_name;
    }

    public String getProduct_uuid()
    {
        return product_uuid;
    }

    public int getProtocol()
    {
        return protocol;
    }

    public int getSub_add_type()
    {
        return sub_add_type;
    }

    public void setImg_url(String img_url)
    {
        this.img_url = img_url;
    }

    public void setProduct_id(String product_id)
    {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name)
    {
        this.product_name = product_name;
    }

    public void setProduct_uuid(String product_uuid)
    {
        this.product_uuid = product_uuid;
    }

    public void setProtocol(int protocol)
    {
        this.protocol = protocol;
    }

    public void setSub_add_type(int sub_add_type)
    {
        this.sub_add_type = sub_add_type;
    }
}
