/*
 * Defines a message type with twelve declared fields, plus whatever its ExtendableMessage
 * superclass holds, and lets it be compared, hashed, sized and written. getSerializedSize walks
 * the same fields as writeTo and skips most fields left at their defaults. It also stores each
 * child's size in that child's cachedSize, and writeTo takes each child's length prefix from that
 * cache. Sizing before writing therefore spares a second pass over the children. Null array
 * elements are skipped by both passes.
 */
package app.util;

import com.google.android.gms.internal.lz;

import java.io.UnsupportedEncodingException;

public interface NanoProtos {
    static final class NestedMessage extends ExtendableMessage<NestedMessage> {

        public int version = 1;
        public String name = "";
        /**
         * Each message-array field starts as the same shared zero-length array, so adding elements
         * means assigning a new array, never writing into the default.
         */
        public NestedMessage[] children = emptyArray();
        public NestedMessage[] attributes = emptyArray();
        public NestedMessage[] items = emptyArray();
        public String label = "";
        public String description = "";
        public long timestamp = 0L;
        public boolean enabled = false;
        public NestedMessage[] nested = emptyArray();
        public int[] packedValues = ProtoTags.EMPTY_INT_ARRAY;
        public boolean flag = false;

        /**
         * A cachedSize of -1 marks the size as not yet computed; writeTo sizes any child whose
         * cachedSize is still negative.
         */
        public NestedMessage() {
            this.unknownFields = null;
            cachedSize = -1;
        }

        /**
         * volatile makes the unlocked first check in emptyArray see a fully built array once the
         * field is non-null.
         */
        private static volatile NestedMessage[] cachedEmptyArray;

        /**
         * Builds the zero-length array on first use and checks again under the lock, so two
         * threads racing here still publish one instance; every later call returns that instance.
         */
        private static NestedMessage[] emptyArray() {
            if (cachedEmptyArray == null) {
                synchronized (ArrayUtils.sentinel) {
                    if (cachedEmptyArray == null) {
                        cachedEmptyArray = new NestedMessage[0];
                    }
                }
            }
            return cachedEmptyArray;
        }

        /**
         * Compares field by field in declaration order and returns false at the first difference;
         * message arrays go through ArrayUtils.equalItems and packedValues through
         * ArrayUtils.equalInts.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof NestedMessage)) {
                return false;
            }
            NestedMessage other = (NestedMessage) o;
            if (version != other.version) {
                return false;
            }
            // Strings are compared null-safely even though they default to "", because the fields
            // are public and can be assigned null.
            if (name == null) {
                if (other.name != null) {
                    return false;
                }
            } else if (!name.equals(other.name)) {
                return false;
            }
            if (!ArrayUtils.equalItems(children, other.children)) {
                return false;
            }
            if (!ArrayUtils.equalItems(attributes, other.attributes)) {
                return false;
            }
            if (!ArrayUtils.equalItems(items, other.items)) {
                return false;
            }
            if (label == null) {
                if (other.label != null) {
                    return false;
                }
            } else if (!label.equals(other.label)) {
                return false;
            }
            if (description == null) {
                if (other.description != null) {
                    return false;
                }
            } else if (!description.equals(other.description)) {
                return false;
            }
            if (timestamp != other.timestamp) {
                return false;
            }
            if (enabled != other.enabled) {
                return false;
            }
            if (!ArrayUtils.equalItems(nested, other.nested)) {
                return false;
            }
            if (!ArrayUtils.equalInts(packedValues, other.packedValues)) {
                return false;
            }
            if (flag != other.flag) {
                return false;
            }
            // A null unknownFields and an empty one count as equal, so two messages differing only
            // in that way are equal.
            if (unknownFields == null || unknownFields.isEmpty()) {
                return other.unknownFields == null
                        || other.unknownFields.isEmpty();
            }
            return unknownFields.equals(other.unknownFields);
        }

        /**
         * Folds each field into a 31-based hash that starts at 17, in the same order and with the
         * same null and empty handling as equals, so equal messages hash alike.
         */
        @Override
        public final int hashCode() {
            final int prime = 31;
            int result = 17;
            result = prime * result + version;
            result = prime * result + (name == null ? 0 : name.hashCode());
            result = prime * result + ArrayUtils.hashItems(children);
            result = prime * result + ArrayUtils.hashItems(attributes);
            result = prime * result + ArrayUtils.hashItems(items);
            result = prime * result + (label == null ? 0 : label.hashCode());
            result = prime * result + (description == null ? 0 : description.hashCode());
            // Mixes the high 32 bits into the low ones, the folding Long.hashCode uses; for a
            // timestamp of 1L << 32 the term is 1.
            result = prime * result + (int) (timestamp ^ (timestamp >>> 32));
            // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
            result = prime * result + (enabled ? 1231 : 1237);
            result = prime * result + ArrayUtils.hashItems(nested);
            result = prime * result + ArrayUtils.hashInts(packedValues);
            result = prime * result + (flag ? 1231 : 1237);
            result = prime * result
                    + ((unknownFields == null || unknownFields.isEmpty())
                            ? 0
                                    : unknownFields.hashCode());
            return result;
        }

        /**
         * Sums the superclass's share and then each field writeTo emits; the terms come in a
         * different order from writeTo's, which does not change the sum.
         */
        @Override
        public final int getSerializedSize() {
            int size = super.getSerializedSize();
            // version is counted even at its default of 1 because writeTo always writes it; a
            // negative version counts 10 bytes because writeTo widens it to long.
            size += lz
                    .ˋ(ProtoTags.makeTag(1, 0)) +
                    (version >= 0 ? lz.ˋ(version) : 10);
            // An empty string is skipped here and in writeTo alike; name, label and description
            // must be non-null, since calling equals on a null field throws NullPointerException.
            if (!name.equals("")) {
                size += lz.ˋ(ProtoTags.makeTag(2, 0))
                        + lz.ˊ(name);
            }
            // Each non-null child adds a tag, a length prefix and its own body.
            if (children != null && children.length > 0) {
                for (int i = 0; i < children.length; i++) {
                    ProtoMessage element = children[i];
                    if (element != null) {
                        int tagSize = lz.ˋ(ProtoTags.makeTag(3, 0));
                        int elementSize = element.getSerializedSize();
                        // Storing the child's size lets writeTo emit the length prefix without
                        // sizing the child again, so children should not change between this call
                        // and writeTo.
                        element.cachedSize = elementSize;
                        size += tagSize + (lz.ˋ(elementSize) + elementSize);
                    }
                }
            }
            if (attributes != null && attributes.length > 0) {
                for (int i = 0; i < attributes.length; i++) {
                    ProtoMessage element = attributes[i];
                    if (element != null) {
                        int tagSize = lz.ˋ(ProtoTags.makeTag(4, 0));
                        int elementSize = element.getSerializedSize();
                        element.cachedSize = elementSize;
                        size += tagSize + (lz.ˋ(elementSize) + elementSize);
                    }
                }
            }
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    ProtoMessage element = items[i];
                    if (element != null) {
                        int tagSize = lz.ˋ(ProtoTags.makeTag(5, 0));
                        int elementSize = element.getSerializedSize();
                        element.cachedSize = elementSize;
                        size += tagSize + (lz.ˋ(elementSize) + elementSize);
                    }
                }
            }
            if (!label.equals("")) {
                size += lz.ˋ(ProtoTags.makeTag(6, 0))
                        + lz.ˊ(label);
            }
            if (!description.equals("")) {
                size += lz.ˋ(ProtoTags.makeTag(7, 0))
                        + lz.ˊ(description);
            }
            if (timestamp != 0L) {
                size += lz.ˋ(ProtoTags.makeTag(8, 0))
                        + lz.ˋ(timestamp);
            }
            if (flag != false) {
                size += lz.ˋ(ProtoTags.makeTag(9, 0))
                        + 1;
            }
            // A negative element counts 10 bytes, as version does, and one extra byte per element
            // covers the tag 10 that writeTo repeats before every element; three values add 3 tag
            // bytes.
            if (packedValues != null && packedValues.length > 0) {
                int dataSize = 0;
                for (int i = 0; i < packedValues.length; i++) {
                    int element = packedValues[i];
                    dataSize += (element >= 0) ? lz.ˋ(element) : 10;
                }
                size += dataSize;
                size += 1 * packedValues.length;
            }
            if (nested != null && nested.length > 0) {
                for (int i = 0; i < nested.length; i++) {
                    ProtoMessage element = nested[i];
                    if (element != null) {
                        int tagSize = lz.ˋ(ProtoTags.makeTag(11, 0));
                        int elementSize = element.getSerializedSize();
                        element.cachedSize = elementSize;
                        size += tagSize + (lz.ˋ(elementSize) + elementSize);
                    }
                }
            }
            if (enabled != false) {
                size += lz.ˋ(ProtoTags.makeTag(12, 0))
                        + 1;
            }
            return size;
        }

        /**
         * Writes the declared fields in ascending tag order, 1 to 12, then the superclass's part;
         * each child's length prefix comes from its cachedSize, which is filled in here if still
         * negative.
         */
        @Override
        public final void writeTo(lz output)
                throws lz.a, UnsupportedEncodingException {
            output.ˊ(ProtoTags.makeTag(1, 0));
            if (version >= 0) {
                output.ˊ(version);
            } else {
                // The widening to long is why getSerializedSize charges a negative version 10
                // bytes.
                output.ˊ((long) version);
            }
            if (!name.equals("")) {
                output.ˊ(ProtoTags.makeTag(2, 2));
                // Strings are encoded as UTF-8 and written as their byte count followed by the
                // bytes, so "é" writes a count of 2; UTF-8 is always present on the Java platform.
                byte[] bytes = name.getBytes("UTF-8");
                output.ˊ(bytes.length);
                output.ˊ(bytes, bytes.length);
            }
            if (children != null && children.length > 0) {
                for (int i = 0; i < children.length; i++) {
                    ProtoMessage element = children[i];
                    if (element != null) {
                        output.ˊ(ProtoTags.makeTag(3, 2));
                        // A child sized earlier by getSerializedSize reuses that value; a fresh
                        // child still at -1 is sized here.
                        if (element.cachedSize < 0) {
                            element.cachedSize = element.getSerializedSize();
                        }
                        output.ˊ(element.cachedSize);
                        element.writeTo(output);
                    }
                }
            }
            if (attributes != null && attributes.length > 0) {
                for (int i = 0; i < attributes.length; i++) {
                    ProtoMessage element = attributes[i];
                    if (element != null) {
                        output.ˊ(ProtoTags.makeTag(4, 2));
                        if (element.cachedSize < 0) {
                            element.cachedSize = element.getSerializedSize();
                        }
                        output.ˊ(element.cachedSize);
                        element.writeTo(output);
                    }
                }
            }
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    ProtoMessage element = items[i];
                    if (element != null) {
                        output.ˊ(ProtoTags.makeTag(5, 2));
                        if (element.cachedSize < 0) {
                            element.cachedSize = element.getSerializedSize();
                        }
                        output.ˊ(element.cachedSize);
                        element.writeTo(output);
                    }
                }
            }
            if (!label.equals("")) {
                output.ˊ(ProtoTags.makeTag(6, 2));
                byte[] bytes = label.getBytes("UTF-8");
                output.ˊ(bytes.length);
                output.ˊ(bytes, bytes.length);
            }
            if (!description.equals("")) {
                output.ˊ(ProtoTags.makeTag(7, 2));
                byte[] bytes = description.getBytes("UTF-8");
                output.ˊ(bytes.length);
                output.ˊ(bytes, bytes.length);
            }
            if (timestamp != 0L) {
                output.ˊ(ProtoTags.makeTag(8, 0));
                output.ˊ(timestamp);
            }
            if (flag != false) {
                output.ˊ(ProtoTags.makeTag(9, 0));
                // Booleans are written only when true, so the cast always yields 1 here.
                output.ˊ((byte) (flag ? 1 : 0));
            }
            // Each value gets its own tag 10 rather than one shared length prefix, matching the
            // one byte per element that getSerializedSize adds.
            if (packedValues != null && packedValues.length > 0) {
                for (int i = 0; i < packedValues.length; i++) {
                    int element = packedValues[i];
                    output.ˊ(ProtoTags.makeTag(10, 0));
                    if (element >= 0) {
                        output.ˊ(element);
                    } else {
                        output.ˊ((long) element);
                    }
                }
            }
            if (nested != null && nested.length > 0) {
                for (int i = 0; i < nested.length; i++) {
                    ProtoMessage element = nested[i];
                    if (element != null) {
                        output.ˊ(ProtoTags.makeTag(11, 2));
                        if (element.cachedSize < 0) {
                            element.cachedSize = element.getSerializedSize();
                        }
                        output.ˊ(element.cachedSize);
                        element.writeTo(output);
                    }
                }
            }
            if (enabled != false) {
                output.ˊ(ProtoTags.makeTag(12, 0));
                output.ˊ((byte) (enabled ? 1 : 0));
            }
            // The superclass's part goes last, after every declared field.
            super.writeTo(output);
        }
    }
}
