/*
 * Holds one house on the gateway: its house id, its env id and the names of its scenes.
 */
package com.garrato.bridge.bean;

import java.util.List;

/**
 * One house on the gateway with the names of its scenes. Field names are the MessagePack keys.
 */
public class V6SceneInfo {
    private String houseId; //房屋ID
    private String envId; //环境ID
    /**
     * Holds scene names only, no scene ids.
     */
    private List<String> sceneList; //场景名称

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    public String getEnvId() {
        return envId;
    }

    /**
     * Keeps the list passed in, not a copy, so later changes to that list show here.
     */
    public void setSceneList(List<String> sceneList) {
        this.sceneList = sceneList;
    }

    public List<String> getSceneList() {
        return sceneList;
    }
}
