/*
 * Maps a remote-device network configuration to and from JSON through fastjson, using private
 * fields reached only through annotated getters and setters. The annotations fix each key name, so
 * the capitalised keys are kept instead of fastjson's default lower-case property names, and the
 * list field travels under the key Decoder.
 */
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class NetWorkRemoteDeviceV3
{
    /**
     * The setter stores the list reference as given, without copying, so later changes to that
     * list show up here; it is null when the JSON has no Decoder key.
     */
    private List<Decoder> decoderList;
    private String        ConnType;
    private boolean       EnCheckTime;
    private boolean       Enable;
    private String        SingleConnId;
    private boolean       SynchResolution;
    /**
     * An int, so an absent TourIntv key reads back as 0 rather than null.
     */
    private int           TourIntv;
    
    @JSONField(name = "Decoder")
    public List<Decoder> getDecoderList()
    {
        return decoderList;
    }
    
    @JSONField(name = "Decoder")
    public void setDecoderList(List<Decoder> decoderList)
    {
        this.decoderList = decoderList;
    }
    
    @JSONField(name = "ConnType")
    public void setConnType(String connType)
    {
        ConnType = connType;
    }
    
    @JSONField(name = "ConnType")
    public String getConnType()
    {
        return ConnType;
    }
    
    @JSONField(name = "EnCheckTime")
    public void setEnCheckTime(boolean enCheckTime)
    {
        EnCheckTime = enCheckTime;
    }
    
    /**
     * Without this annotation the is-prefixed getter would map to the property enCheckTime; the
     * annotation keeps the key as EnCheckTime.
     */
    @JSONField(name = "EnCheckTime")
    public boolean isEnCheckTime()
    {
        return EnCheckTime;
    }
    
    @JSONField(name = "Enable")
    public void setEnable(boolean enable)
    {
        Enable = enable;
    }
    
    @JSONField(name = "Enable")
    public boolean isEnable()
    {
        return Enable;
    }
    
    @JSONField(name = "SingleConnId")
    public void setSingleConnId(String singleConnId)
    {
        SingleConnId = singleConnId;
    }
    
    @JSONField(name = "SingleConnId")
    public String getSingleConnId()
    {
        return SingleConnId;
    }
    
    @JSONField(name = "SynchResolution")
    public void setSynchResolution(boolean synchResolution)
    {
        SynchResolution = synchResolution;
    }
    
    @JSONField(name = "SynchResolution")
    public boolean isSynchResolution()
    {
        return SynchResolution;
    }
    
    @JSONField(name = "TourIntv")
    public void setTourIntv(int tourIntv)
    {
        TourIntv = tourIntv;
    }
    
    @JSONField(name = "TourIntv")
    public int getTourIntv()
    {
        return TourIntv;
    }
    
}
