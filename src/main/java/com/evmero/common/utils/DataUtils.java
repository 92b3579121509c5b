/*
 * Converts between an int and two little-endian bytes for command data, and turns a byte array
 * into a spaced string of values.
 */
package com.evmero.common.utils;

public class DataUtils {
    public static void logcatByteArray(byte[] msgContentBytes) {
        int msgleng = msgContentBytes.length;
        StringBuilder msgContent = new StringBuilder();
        for (int i = 0; i < msgleng; i++) {
            msgContent.append((int)msgContentBytes[i]+"  ");
        }
    }
    //int to two bytes, low byte first
    public static byte[] cmdIntToBytes(int value) {
        byte[] src = new byte[2];
        // Bits above 16 are dropped: 0x1234 gives {0x34, 0x12}, and 65537 gives {1, 0}.
        src[1] = (byte) ((value>>8) & 0xFF);
        src[0] = (byte) (value & 0xFF);
        return src;
    }
    //two bytes, low byte first, to int
    public static int cmdBytesToInt(byte[] src, int offset) {
        int value;
        // Masking with 0xFF stops sign extension, so {0xFF, 0xFF} reads as 65535, never -1;
        // offset+1 must lie inside src.
        value = (src[offset] & 0xFF)
                | ((src[offset+1] & 0xFF)<<8);
        return value;
    }
}
