/* Stand-in for a Drive SDK metadata type (not served by any registry): a number field. */
package app.util;

public class LongMetadataField extends MetadataField<Long> {
    public LongMetadataField(String name, int minVersion) {
        super(name, minVersion);
    }
}
