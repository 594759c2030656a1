/*
 * Returns Jackson TypeReference objects by creating instances of a private subclass, since
 * TypeReference itself is abstract.
 */
package com.garrato.bridge.util;

import com.fasterxml.jackson.core.type.TypeReference;

public class TypeRef {
    private static class SimpleTypeReference<T> extends TypeReference<T> {
    }

    public static <T> TypeReference<T> get() {
        return new SimpleTypeReference<>();
    }
}
