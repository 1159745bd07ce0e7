/*
 * Checks NanoProtos.NestedMessage against hand-written protobuf bytes, and checks its equals and
 * hashCode. Each field goes out as a tag byte (the field number times 8 plus the wire type),
 * followed by either a varint or a length and bytes. Unknown fields kept on the message are
 * written after the known ones.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.android.gms.internal.lz;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NanoProtosTest {
    /**
     * Fills each field that the expected bytes list; the unknown field's 104 is its tag, 13·8 + 0,
     * and it holds the varint 5.
     */
    private static NanoProtos.NestedMessage message(NanoProtos.NestedMessage... children) {
        NanoProtos.NestedMessage message = new NanoProtos.NestedMessage();
        message.name = "ab";
        message.children = children;
        message.timestamp = 300L;
        message.flag = true;
        message.packedValues = new int[] {1, -1};
        message.enabled = true;
        message.unknownFields = new ArrayList<>(List.of(new UnknownField(104, new byte[] {5})));
        return message;
    }

    private static NanoProtos.NestedMessage child() {
        NanoProtos.NestedMessage child = new NanoProtos.NestedMessage();
        child.version = 2;
        return child;
    }

    @Test
    public void writesTheProtobufBytesOfItsFields() throws Exception {
        NanoProtos.NestedMessage message = message(child());
        // 300 as a varint is its low seven bits, 0x2C, with the continue bit set (0xAC), then 300
        // >> 7 = 2. An int of -1 is sign-extended to 64 bits, hence ten bytes. version is not set
        // here, yet it goes out as 1.
        byte[] expected = {
            0x08, 0x01,                   // 1 version
            0x12, 0x02, 'a', 'b',         // 2 name
            0x1A, 0x02, 0x08, 0x02,       // 3 child {version 2}
            0x40, (byte) 0xAC, 0x02,      // 8 timestamp 300
            0x48, 0x01,                   // 9 flag
            0x50, 0x01,                   // 10 packedValues 1, then -1 in ten bytes
            0x50, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0x01,
            0x60, 0x01,                   // 12 enabled
            0x68, 0x05,                   // unknown field 13
        };
        // The buffer is sized by getSerializedSize, so the arrays only match when that size agrees
        // with what writeTo writes.
        byte[] written = new byte[message.getSerializedSize()];
        message.writeTo(new lz(written));
        assertArrayEquals(expected, written);
    }

    @Test
    public void equalityIgnoresNullElementsAndEmptyArrays() {
        NanoProtos.NestedMessage message = message(child());
        // same has an extra null child and nested set to null, yet it equals message and hashes
        // the same.
        NanoProtos.NestedMessage same = message(null, child());
        same.nested = null;
        assertEquals(message, same);
        assertEquals(message.hashCode(), same.hashCode());
        // A different unknown-field byte does make the messages unequal.
        same.unknownFields.set(0, new UnknownField(104, new byte[] {6}));
        assertNotEquals(message, same);
    }
}
