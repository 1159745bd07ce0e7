/*
 * Base for messages that carry unknown fields as raw tag and byte pairs. getSerializedSize and
 * writeTo walk the same list in the same order, so the size reported matches the bytes written.
 */
package app.util;

import com.google.android.gms.internal.lz;

import java.io.UnsupportedEncodingException;
import java.util.List;

public abstract class ExtendableMessage<M extends ExtendableMessage<M>> extends ProtoMessage {
    public List<UnknownField> unknownFields;

    @Override
    public int getSerializedSize() {
        // A null list counts as no fields, giving size 0.
        int size = 0;
        if (this.unknownFields != null) {
            size = this.unknownFields.size();
        }
        int n = 0;
        for (int i = 0; i < size; i++) {
            UnknownField field = this.unknownFields.get(i);
            // Each field costs its encoded tag plus its raw bytes, so field.bytes must not be null.
            n = n + lz.ˋ(field.tag) + field.bytes.length;
        }
        return n;
    }

    @Override
    public void writeTo(lz output) throws lz.a, UnsupportedEncodingException {
        // Writes each field's tag and then its bytes, in list order; the total must agree with
        // getSerializedSize.
        int size = this.unknownFields == null ? 0 : this.unknownFields.size();
        for (int i = 0; i < size; i++) {
            UnknownField field = this.unknownFields.get(i);
            output.ˊ(field.tag);
            output.ˊ(field.bytes, field.bytes.length);
        }
    }
}
