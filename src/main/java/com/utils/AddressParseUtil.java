/*
 * Converts dotted IPv4 text to and from a 0x-prefixed hex form whose bytes run in reverse order,
 * and tests whether a string has the shape of an address with a port.
 */
package com.utils;

public final class AddressParseUtil {
    private AddressParseUtil() {
    }

    public static String ParseDotAddress(String address) {
        String[] parts = address.split("\\.");
        StringBuilder result = new StringBuilder();
        int i = parts.length;
        while (true) {
            i--;
            if (i >= 0) {
                if (!parts[i].equals("")) {
                    int dotNum = Integer.parseInt(parts[i]);
                    if (dotNum > 15) {
                        result.append(Integer.toHexString(dotNum));
                    } else {
                        result.append("0");
                        result.append(Integer.toHexString(dotNum));
                    }
                }
            } else {
                return "0x" + result.toString().toUpperCase();
            }
        }
    }

    public static String ParseHexString(String address) {
        if (address.length() == 10) {
            String newAddress = address.substring(2);
            StringBuilder result = new StringBuilder();
            for (int j = newAddress.length(); j > 0; j -= 2) {
                result.append(Integer.parseInt(newAddress.substring(j - 2, j), 16));
                if (j > 2) {
                    result.append(".");
                }
            }
            return result.toString();
        }
        return "";
    }

    public static boolean isIpAddress(String ipAddress) {
        if (ipAddress.length() > 0 && !ipAddress.equals("")) {
            String[] ip = ipAddress.split("\\.");
            // Needs exactly four dot parts with a colon in the last, as in "a.b.c.d:port"; each of
            // the first three must parse below 255, and a non-number throws NumberFormatException.
            if (ip.length == 4 && ip[3].contains(":")) {
                for (int i = 0; i < ip.length - 1; i++) {
                    if (Integer.parseInt(ip[i]) >= 255 || Integer.parseInt(ip[i]) < 0) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }
}
