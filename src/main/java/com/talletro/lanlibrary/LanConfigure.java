package com.talletro.lanlibrary;

/**
 * 配置类
 */
public class LanConfigure {

    /**
     * 超时时间
     */
    public static final int CONTINUE_TIME_OUT = 90;
}
