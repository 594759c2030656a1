/*
 * Two swing directions of an air conditioner.
 */
package com.dorlavex.yaokansdk.model;

/**
 * Swing direction of an air conditioner: vertical or horizontal.
 */
public enum Swing {
    Ver,
    Hor
}
