package app.util;

import java.util.Arrays;

/**
 * A field a message does not know: its tag and the raw bytes that follow the tag.
 */
public final class UnknownField {
    public final int tag;
    public final byte[] bytes;

    public UnknownField(int tag, byte[] bytes) {
        this.tag = tag;
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UnknownField)) {
            return false;
        }
        UnknownField other = (UnknownField) o;
        return tag == other.tag && Arrays.equals(bytes, other.bytes);
    }

    @Override
    public int hashCode() {
        return 31 * tag + Arrays.hashCode(bytes);
    }
}
