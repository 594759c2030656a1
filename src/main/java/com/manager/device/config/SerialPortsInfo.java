/*
 * Plain holder for serial port data: a port type, an operation type and a byte payload, each with
 * a getter and setter.
 */
package com.manager.device.config;

public class SerialPortsInfo {

    private int serialPortsType;
    /**
     * The setter keeps the caller's array and the getter returns it, so later changes to it show
     * on both sides.
     */
    private byte[] serialPortsData;
    private int operationType;


    public int getOperationType() {
        return operationType;
    }

    public byte[] getSerialPortsData() {
        return serialPortsData;
    }

    public int getSerialPortsType() {
        return serialPortsType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setSerialPortsData(byte[] serialPortsData) {
        this.serialPortsData = serialPortsData;
    }

    public void setSerialPortsType(int serialPortsType) {
        this.serialPortsType = serialPortsType;
    }
}
