/* Stand-in for a Drive SDK metadata type (not served by any registry): a metadata field, named by
 * its key, that needs at least the given service version. */
package app.util;

public abstract class MetadataField<T> {
    MetadataField(String name, int minVersion) {
    }
}
