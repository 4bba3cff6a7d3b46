package com.pelvodex;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 (RFC 2045 alphabet, "=" padding) on BlockEncoder: 3 bytes per atom, 57 bytes per line.
 */
public class Base64Encoder extends BlockEncoder {
    public static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    @Override
    public int getBytesPerAtom() {
        return 3;
    }

    @Override
    public int getBytesPerLine() {
        return 57;
    }

    @Override
    public void encodeAtom(OutputStream outputStream, byte[] data, int offset, int len) throws IOException {
        int a = data[offset] & 0xFF;
        int b = len > 1 ? data[offset + 1] & 0xFF : 0;
        int c = len > 2 ? data[offset + 2] & 0xFF : 0;
        outputStream.write(ALPHABET[a >>> 2]);
        outputStream.write(ALPHABET[((a << 4) | (b >>> 4)) & 0x3F]);
        outputStream.write(len > 1 ? ALPHABET[((b << 2) | (c >>> 6)) & 0x3F] : '=');
        outputStream.write(len > 2 ? ALPHABET[c & 0x3F] : '=');
    }

    public String encode(byte[] data) {
        return encodeToString(data);
    }
}
