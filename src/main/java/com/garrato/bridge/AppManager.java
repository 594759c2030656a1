/*
 * Has a package-private constructor, so only classes in com.garrato.bridge create one.
 */
package com.garrato.bridge;

/**
 * Handed out by MelneRio; nothing in the app calls a member of it yet.
 */
public class AppManager {

    AppManager() {
    }
}
