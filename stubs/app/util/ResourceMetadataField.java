/* Stand-in for a Drive SDK metadata type (not served by any registry): a field that names other
 * resources. */
package app.util;

public class ResourceMetadataField<T> extends MetadataField<T> {
    public ResourceMetadataField(String name, int minVersion) {
        super(name, minVersion);
    }
}
