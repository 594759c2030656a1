package com.manager.device.config;

public interface DevConfigManagerInterface {
    /**
     * Device operations on config, commands, serial ports and restart. Each takes one
     * DevConfigInfo that carries the request data and the listeners waiting for its result.
     */
    void getDevConfig(DevConfigInfo manager);
    void setDevConfig(DevConfigInfo manager);
    void setDevCmd(DevConfigInfo manager);
    void openSerialPorts(DevConfigInfo manager);
    void closeSerialPorts(DevConfigInfo manager);
    void getSerialPortsData(DevConfigInfo manager);
    void setSerialPortsData(DevConfigInfo manager);
    void setSerialPortsDataReceiveListener(DevConfigInfo manager);
    void restartDevice(DevConfigInfo manager);
}
