/*
 * Pooled objects implement reset to be cleared for their next use.
 */
package com.manager.websocket.pool;

/** An object kept in a pool for reuse: reset clears it for the next use. */
public interface ICacheTarget<T> {
    T reset();
}
