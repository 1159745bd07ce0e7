package app.util;

import java.util.Arrays;

/**
 * A field a message does not know: its tag and the raw bytes that follow the tag.
 */
public final class UnknownField {
    public final int tag;
    public final byte[] frac;

    public UnknownField(int tag, byte[] frac) {
        this.tag = tag;
        this.frac = frac;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UnknownField)) {
            return false;
        }
        UnknownField other = (UnknownField) o;
        return tag == other.tag && Arrays.equals(frac, other.frac);
    }

    @Override
    public int hashCode() {
        return 31 * tag + Arrays.hashCode(frac);
    }
}
