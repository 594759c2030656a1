/*
 * Keeps an IPv4 address as four raw bytes and renders it as dotted text.
 */
package com.lib.sdk.struct;

/** An IPv4 address, four bytes. */
public class CONFIG_IPAddress {
    public byte[] st_0_ip = new byte[4];

    public void setIp(byte a, byte b, byte c, byte d) {
        st_0_ip = new byte[]{a, b, c, d};
    }

    public String getIp() {
        // The & 0xff undoes Java's signed bytes: (byte) 0xC0, which is -64, prints as 192.
        return (st_0_ip[0] & 0xff) + "." + (st_0_ip[1] & 0xff) + "." + (st_0_ip[2] & 0xff) + "." + (st_0_ip[3] & 0xff);
    }
}
