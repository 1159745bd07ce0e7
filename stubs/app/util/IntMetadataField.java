/* Stand-in for a Drive SDK metadata type (not served by any registry): a field known by its version
 * alone, with no key. */
package app.util;

public class IntMetadataField<T> extends MetadataField<T> {
    public IntMetadataField(int minVersion) {
        super(null, minVersion);
    }
}
