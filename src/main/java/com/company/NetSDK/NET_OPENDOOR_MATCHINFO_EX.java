/*
 * Carries the voice prompt type for a door-open match and an extended 128-byte user name that the
 * field notes tie to the EM_OPEN_DOOR_VOICE_TYPE_EX type.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OPENDOOR_MATCHINFO_EX implements Serializable {
    private static final long serialVersionUID = 1L;
    public int                                         emVoiceType;										    // 语音类型，参考 EM_OPEN_DOOR_VOICE_TYPE
    public  byte[]                                     szUserNameEx = new byte[128];											// 用户名，emVoiceType为EM_OPEN_DOOR_VOICE_TYPE_EX自动播音为有效数据
}
