/*
 * Keeps one IDRWake per serial number in a map and routes add, remove, wake, cancel, state and
 * server-query calls to the matching entry. Each lookup method first rejects an empty serial, then
 * reports false when the serial has no entry. destroy() calls onDestroy on each stored wake object
 * before emptying the map.
 */
package com.manager.device.idr;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class IDRDevListModel {

    private HashMap<String,IDRWake> devices=new HashMap<>();

    /**
     * A null or empty array leaves the map empty; a repeated serial keeps only the last IDRWake
     * created for it.
     */
    public IDRDevListModel(String[] sns){
        if (sns!=null&&sns.length>0){
            for (int i=0;i<sns.length;i++){
                devices.put(sns[i],new IDRWake(sns[i]));
            }
        }
    }

    public boolean addDevice(String sn){
        if (TextUtils.isEmpty(sn)){
            return false;
        }
        if (devices==null){
            devices=new HashMap<>();
        }

        // An existing entry is kept, so adding a known serial still returns true without replacing
        // its wake object.
        if (!devices.containsKey(sn)){
            devices.put(sn,new IDRWake(sn));
        }
        return true;
    }

    public boolean cancelWakeUp(String sSn){
        if (TextUtils.isEmpty(sSn)){
            return false;
        }


        IDRWake wake = devices.get(sSn);
        if (wake == null) {
            return false;
        }else {
            wake.cancelWakeUp();
            return true;
        }
    }


    public boolean delDevice(String sn){
        if (TextUtils.isEmpty(sn)){
            return false;
        }
        if (devices!=null&&devices.containsKey(sn)){
            devices.remove(sn);
            return true;
        }else {
            return false;
        }
    }

    public void destroy(){
        if (devices!=null){
            for (Map.Entry<String, IDRWake> entry : devices.entrySet()) {
                if (entry.getValue()!=null){
                    entry.getValue().onDestroy();
                }
            }
            devices.clear();
        }
    }

    public boolean getDevStateFromServer(String sSn, IDRManagerCallBack callBack) {
        if (TextUtils.isEmpty(sSn)){
            return false;
        }
        IDRWake wake = devices.get(sSn);
        if (wake == null) {
            return false;
        }else {
            return wake.getDevStateFromServer(callBack);
        }
    }


    /**
     * Integer.MIN_VALUE is returned for an empty serial, an unknown serial or a null map entry;
     * otherwise the wake object's own state is passed through.
     */
    public int getIDRWakeState(String sSn){
        if (TextUtils.isEmpty(sSn)){
            return Integer.MIN_VALUE;
        }
        if (devices!=null&&devices.containsKey(sSn)){
            IDRWake wake = devices.get(sSn);
            if (wake == null) {
                return Integer.MIN_VALUE;
            }else {
                return wake.getState();
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Stores the given value as the wake object's state and returns true only when the serial is
     * present.
     */
    public boolean refreshState(String sSn, int sleep) {
        if (TextUtils.isEmpty(sSn)){
            return false;
        }

        if (devices!=null&&devices.containsKey(sSn)){
            IDRWake wake = devices.get(sSn);
            wake.setState(sleep);
            return true;
        }else {
            return false;
        }
    }


    /**
     * The wake object's own wakeUp result is returned unchanged; false also covers an empty or
     * unknown serial.
     */
    public boolean wakeUp(String sSn, IDRManagerCallBack callBack) {
        if (TextUtils.isEmpty(sSn)){
            return false;
        }
        IDRWake wake = devices.get(sSn);
        if (wake == null) {
            return false;
        }else {
            return wake.wakeUp(callBack);
        }
    }
}
