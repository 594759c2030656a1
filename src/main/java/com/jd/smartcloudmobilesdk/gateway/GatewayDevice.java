/*
 * Serializable record describing a gateway: its device id, name, feed id and product uuid, plus
 * the scan result and sub-device product data tied to it. GatewayManager reads the product uuid
 * when building scan and bind requests, and its scan-based addSubDevice writes a protocol value
 * into the attached sub-device.
 */
package com.jd.smartcloudmobilesdk.gateway;

import java.io.Serializable;

public class GatewayDevice implements Serializable
{
    public String device_id;
    public String device_name;
    public String feed_id;
    public String product_uuid;
    /**
     * scanDevice and subDevice are stored by reference, so changes made through them, such as that
     * protocol write, are visible through this object.
     */
    public GatewayScanDevice scanDevice;
    public GatewaySubDevice subDevice;

    public String getDevice_id()
    {
        return device_id;
    }

    public String getDevice_name()
    {
        return device_name;
    }

    public String getFeed_id()
    {
        return feed_id;
    }

    public String getProduct_uuid()
    {
        return product_uuid;
    }

    public GatewayScanDevice getScanDevice()
    {
        return scanDevice;
    }

    public GatewaySubDevice getSubDevice()
    {
        return subDevice;
    }

    public void setDevice_id(String device_id)
    {
        this.device_id = device_id;
    }

    public void setDevice_name(String device_name)
    {
        this.device_name = device_name;
    }

    public void setFeed_id(String feed_id)
    {
        this.feed_id = feed_id;
    }

    public void setProduct_uuid(String product_uuid)
    {
        this.product_uuid = product_uuid;
    }

    public void setScanDevice(GatewayScanDevice scanDevice)
    {
        this.scanDevice = scanDevice;
    }

    public void setSubDevice(GatewaySubDevice subDevice)
    {
        this.subDevice = subDevice;
    }
}
