/*
 * Holds process-wide settings in a single instance: getInstance returns the object built inside
 * the nested holder class, which the JVM's class initialization creates once on first access. The
 * key and the initAhServiceSuccess flag are plain fields, read and written through unsynchronized
 * getters and setters; the flag starts false.
 */
package com.lorreno.opensdk.media;

/**
 * 存放全局参数的Store
 */
public class LCOpenSDK_Strore {

    private String key;
    /**
     *  AH服务器是否初始化成功
     */
    private boolean initAhServiceSuccess=false;
    
    private LCOpenSDK_Strore(){}
    public static LCOpenSDK_Strore getInstance(){
        return SingtonInstance.instance;
    }
    public void setKey(String key){
        this.key=key;
    }
    public String getKey(){
        return this.key;
    }

    public boolean isInitAhServiceSuccess() {
        return initAhServiceSuccess;
    }

    public void setInitAhServiceSuccess(boolean initAhServiceSuccess) {
        this.initAhServiceSuccess = initAhServiceSuccess;
    }

    private static class SingtonInstance{
        private static final LCOpenSDK_Strore instance=new LCOpenSDK_Strore();
    }
   
}
