package app.util;

/** How an ImageRequest decodes: the whole image sampled down (DEFAULT) or by regions. */
public class DecoderKind {
    public static final DecoderKind DEFAULT = new DecoderKind();

    protected DecoderKind() {
    }
}
