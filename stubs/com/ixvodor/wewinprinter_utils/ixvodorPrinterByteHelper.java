// Stand-in for the wewin printer SDK's byte helper: hex strings, integers and bytes, converted for
// the printer frames.
package com.ixvodor.wewinprinter_utils;

import java.nio.charset.StandardCharsets;

public class ixvodorPrinterByteHelper {

    /**
     * Upper-case hex of the value with an even number of digits, so that HexString2Bytes gives
     * the value's bytes high byte first: 300 gives "012C".
     */
    public static String Integer2HexString(int value) {
        String hex = Integer.toHexString(value).toUpperCase();
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    /**
     * Two hex digits a byte, high byte first; a trailing odd digit counts as the low half of a
     * last byte.
     */
    public static byte[] HexString2Bytes(String hex) {
        if (hex.length() % 2 != 0) {
            hex = hex.substring(0, hex.length() - 1) + "0" + hex.charAt(hex.length() - 1);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = HexStringUnite2Bytes(hex.charAt(2 * i), hex.charAt(2 * i + 1));
        }
        return bytes;
    }

    public static byte HexStringUnite2Bytes(char high, char low) {
        return (byte) ((Character.digit(high, 16) << 4) | Character.digit(low, 16));
    }

    public static String Bytes2HexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    /** The UTF-8 bytes of the text as hex, "AB" gives "4142". */
    public static String toHexString(String text) {
        return Bytes2HexString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The text whose UTF-8 bytes the hex string holds; the inverse of toHexString. */
    public static String decode(String hex) {
        return new String(HexString2Bytes(hex), StandardCharsets.UTF_8);
    }

    public static void printHexString(byte[] bytes) {
        System.out.println(bytes == null ? "null" : Bytes2HexString(bytes));
    }
}
