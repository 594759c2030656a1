/*
 * Declares an empty final class with no fields or methods.
 */
package com.garrato.bridge;

public final class Manifest {
}
