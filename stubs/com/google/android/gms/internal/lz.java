/* Stand-in for the Play services protobuf output writer (not served by any registry): writes
 * varints and raw bytes into a fixed byte array and tells the encoded sizes. */
package com.google.android.gms.internal;

import java.nio.charset.StandardCharsets;

public final class lz {
    private final byte[] buffer;
    private int position;

    public lz(byte[] buffer) {
        this.buffer = buffer;
    }

    /** Bytes a varint of the int takes, read as unsigned 32 bits. */
    public static int ˋ(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    /** Bytes a varint of the long takes; a negative value takes 10. */
    public static int ˋ(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    /** Bytes a length-delimited UTF-8 string takes. */
    public static int ˊ(String value) {
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return ˋ(length) + length;
    }

    public void ˊ(int value) throws a {
        ˊ(value & 0xFFFFFFFFL);
    }

    public void ˊ(long value) throws a {
        while ((value & ~0x7FL) != 0) {
            ˊ((byte) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        ˊ((byte) value);
    }

    public void ˊ(byte value) throws a {
        if (position == buffer.length) {
            throw new a(position);
        }
        buffer[position++] = value;
    }

    public void ˊ(byte[] bytes, int length) throws a {
        if (buffer.length - position < length) {
            throw new a(position);
        }
        System.arraycopy(bytes, 0, buffer, position, length);
        position += length;
    }

    /** The buffer is full. */
    public static final class a extends java.io.IOException {
        a(int position) {
            super("Out of space at " + position);
        }
    }
}
