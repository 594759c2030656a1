/*
 * Groups a device, its product, sharing info, a list of streams and an h5 part, plus further
 * Result objects in main_device, so results can nest. ResultDevice.sub_devices also holds Result
 * objects, so a tree can run through both types. Fields are public and are also reached through
 * plain getters and setters with no checks.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.io.Serializable;
import java.util.List;

public class Result implements Serializable {
    public ResultDevice device;
    public ResultProduct product;
    public ResultShareInfo shared_info;
    public List<ResultStream> streams;
    public ResultH5   h5;
    public List<Result> main_device;
    /**
     * An int, so it reads 0 until set.
     */
    public int newdesc;
    public ResultDevice getDevice() {
        return device;
    }

    public void setDevice(ResultDevice device) {
        this.device = device;
    }

    public ResultProduct getProduct() {
        return product;
    }

    public void setProduct(ResultProduct product) {
        this.product = product;
    }

    public ResultShareInfo getShared_info() {
        return shared_info;
    }

    public void setShared_info(ResultShareInfo shared_info) {
        this.shared_info = shared_info;
    }

    public List<ResultStream> getStreams() {
        return streams;
    }

    public void setStreams(List<ResultStream> streams) {
        this.streams = streams;
    }

    public ResultH5 getH5() {
        return h5;
    }

    public void setH5(ResultH5 h5) {
        this.h5 = h5;
    }

    public List<Result> getMain_device() {
        return main_device;
    }

    public void setMain_device(List<Result> main_device) {
        this.main_device = main_device;
    }

    public int getNewdesc() {
        return newdesc;
    }

    public void setNewdesc(int newdesc) {
        this.newdesc = newdesc;
    }

    @Override
    public String toString() {
        // Nulls print as null. ResultDevice, ResultProduct, ResultShareInfo and ResultStream don't
        // override toString, so they print in Object's class-and-hash form. Each Result in
        // main_device prints through this same method, so a Result that reaches itself through
        // that list recurses without end.
        return "Result{" +
                "device=" + device +
                ", product=" + product +
                ", shared_info=" + shared_info +
                ", streams=" + streams +
                ", h5=" + h5 +
                ", main_device=" + main_device +
                ", newdesc=" + newdesc +
                '}';
    }
}
