// Stand-in for the RenviVel printer SDK's byte helpers for its frames. A length below 192 takes
// one byte; a longer one (up to 0x3FFF) two, the first 0xC0 plus the high bits.
package com.renvivel.bluetoothprinter;

class BluetoothUtil {

    /** The low byte of the sum of count bytes from offset. */
    static byte checksum(byte[] buffer, int offset, int count) {
        int sum = 0;
        for (int i = offset; i < offset + count; i++) {
            sum += buffer[i] & 0xFF;
        }
        return (byte) sum;
    }

    /** The length field for the value; null when it does not fit. */
    static byte[] intToBytes(int value) {
        if (value < 0 || value > 0x3FFF) {
            return null;
        }
        if (value < 192) {
            return new byte[]{(byte) value};
        }
        return new byte[]{(byte) (0xC0 | value >> 8), (byte) value};
    }

    static int bytesToInt(byte first, byte second) {
        int high = first & 0xFF;
        return high < 192 ? high : (high & 0x3F) << 8 | second & 0xFF;
    }

    static int intByteCount(int value) {
        return value < 192 ? 1 : 2;
    }

    static byte[] fill(byte[] buffer, byte value) {
        java.util.Arrays.fill(buffer, value);
        return buffer;
    }

    static byte[] copy(byte[] from, int fromOffset, byte[] to, int toOffset, int count) {
        System.arraycopy(from, fromOffset, to, toOffset, count);
        return to;
    }
}
