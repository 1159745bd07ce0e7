package app.util;

/**
 * Protobuf tag arithmetic: a tag is the field number shifted past the three wire-type bits.
 */
public final class ProtoTags {
    public static final int[] EMPTY_INT_ARRAY = new int[0];

    private ProtoTags() {
    }

    public static int makeTag(int field, int wireType) {
        return (field << 3) | wireType;
    }
}
