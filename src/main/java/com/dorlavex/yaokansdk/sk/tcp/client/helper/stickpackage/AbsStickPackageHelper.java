/*
 * Defines how one message is cut from a socket's input stream, returned as its bytes.
 */
package com.dorlavex.yaokansdk.sk.tcp.client.helper.stickpackage;

import java.io.InputStream;

/**
 * Cuts one message out of a socket's input stream.
 */
public interface AbsStickPackageHelper {
    byte[] execute(InputStream inputStream);
}
