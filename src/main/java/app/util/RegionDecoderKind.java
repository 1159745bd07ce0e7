package app.util;

/** The DecoderKind of requests that decode parts of an image with BitmapRegionDecoder. */
public final class RegionDecoderKind extends DecoderKind {
    public static final RegionDecoderKind REGION = new RegionDecoderKind();

    private RegionDecoderKind() {
    }
}
