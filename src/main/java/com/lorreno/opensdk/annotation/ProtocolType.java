/*
 * Source-retention annotation whose only content is two int protocol codes, numbered zero and one.
 */
package com.lorreno.opensdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ProtocolType {
    //RTSP视频流
    int RTSP_PROTOCOL = 0;
    //私有协议视频流
    int PRIVATE_PROTOCOL = 1;

}
