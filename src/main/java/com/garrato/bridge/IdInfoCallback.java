/*
 * Declares a callback that receives one string id.
 */
package com.garrato.bridge;

public interface IdInfoCallback {
    void handle(String id);
}
