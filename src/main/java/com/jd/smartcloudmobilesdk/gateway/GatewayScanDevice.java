/*
 * Serializable record for one device found by a gateway scan. It holds the device's network
 * address, ids, firmware and model strings, several int flags, the parent's MAC, a
 * GatewayDeviceIdt and an auth value. Identity is the MAC alone: equals and hashCode both use mac,
 * so two records with the same MAC but different other fields count as equal. This matters when
 * instances go into sets, maps, or lists checked with contains. toString prints every field,
 * including d_idt through its own toString.
 */
package com.jd.smartcloudmobilesdk.gateway;

import java.io.Serializable;

public class GatewayScanDevice implements Serializable
{
    public int version;
    public String mac;
    public String ip;
    public int port;
    public String feedid;
    public String productuuid;
    public String devkey;
    public int lancon;
    public int trantype;
    public String CID;
    public String firmwareVersion;
    public String modelCode;
    /**
     * Like version, port, lancon, trantype, devtype and protocol, this int defaults to 0 when
     * never set, so 0 cannot be told apart from an absent value.
     */
    public int state;

    public int devtype;
    public int protocol;
    public String parentmac;
    /**
     * Held by reference and serialized along with this object, since GatewayDeviceIdt is
     * Serializable too.
     */
    public GatewayDeviceIdt d_idt;
    public String devAuthValue;
    public String original;


    public String getCID()
    {
        return CID;
    }

    public GatewayDeviceIdt getD_idt()
    {
        return d_idt;
    }

    public String getDevAuthValue()
    {
        return devAuthValue;
    }

    public String getDevkey()
    {
        return devkey;
    }

    public int getDevtype()
    {
        return devtype;
    }

    public String getFeedid()
    {
        return feedid;
    }

    public String getFirmwareVersion()
    {
        return firmwareVersion;
    }

    public String getIp()
    {
        return ip;
    }

    public int getLancon()
    {
        return lancon;
    }

    public String getMac()
    {
        return mac;
    }

    public String getModelCode()
    {
        return modelCode;
    }

    public String getOriginal()
    {
        return original;
    }

    public String getParentmac()
    {
        return parentmac;
    }

    public int getPort()
    {
        return port;
    }

    public String getProductuuid()
    {
        return productuuid;
    }

    public int getProtocol()
    {
        return protocol;
    }

    public int getState()
    {
        return state;
    }

    public int getTrantype()
    {
        return trantype;
    }

    public int getVersion()
    {
        return version;
    }

    public void setCID(String CID)
    {
        this.CID = CID;
    }

    public void setD_idt(GatewayDeviceIdt d_idt)
    {
        this.d_idt = d_idt;
    }

    public void setDevAuthValue(String devAuthValue)
    {
        this.devAuthValue = devAuthValue;
    }

    public void setDevkey(String devkey)
    {
        this.devkey = devkey;
    }

    public void setDevtype(int devtype)
    {
        this.devtype = devtype;
    }

    public void setFeedid(String feedid)
    {
        this.feedid = feedid;
    }

    public void setFirmwareVersion(String firmwareVersion)
    {
        this.firmwareVersion = firmwareVersion;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public void setLancon(int lancon)
    {
        this.lancon = lancon;
    }

    public void setMac(String mac)
    {
        this.mac = mac;
    }

    public void setModelCode(String modelCode)
    {
        this.modelCode = modelCode;
    }

    public void setOriginal(String original)
    {
        this.original = original;
    }

    public void setParentmac(String parentmac)
    {
        this.parentmac = parentmac;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public void setProductuuid(String productuuid)
    {
        this.productuuid = productuuid;
    }

    public void setProtocol(int protocol)
    {
        this.protocol = protocol;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public void setTrantype(int trantype)
    {
        this.trantype = trantype;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    @Override
    public String toString()
    {
        return "GatewayScanDevice{" + "version=" + version + ", mac='" + mac + '\'' + ", ip='" + ip + '\'' + ", port=" + port + ", feedid='" + feedid + '\''
                + ", productuuid='" + productuuid + '\'' + ", devkey='" + devkey + '\'' + ", lancon=" + lancon + ", trantype=" + trantype + ", CID='" + CID + '\''
                + ", firmwareVersion='" + firmwareVersion + '\'' + ", modelCode='" + modelCode + '\'' + ", state=" + state + ", devtype=" + devtype + ", protocol="
                + protocol + ", parentmac='" + parentmac + '\'' + ", d_idt=" + d_idt + ", devAuthValue='" + devAuthValue + '\'' + ", original='" + original + '\''
                + '}';
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof GatewayScanDevice)
        {
            // Compares only mac and ignores every other field; two records for one MAC match even
            // when they carry different IPs or states.
            return mac.equals(((GatewayScanDevice) obj).mac);

        } else
        {
            // For any other type this falls back to Object identity, which is false here because
            // obj is not a GatewayScanDevice and so cannot be this object.
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode()
    {
        // Consistent with equals because it hashes only mac; a null mac hashes to 0 instead of
        // throwing.
        return mac == null ? 0 : mac.hashCode();
    }
}
