/* Stand-in for a Drive SDK metadata type (not served by any registry): a field read together with
 * the other fields it needs (both sets are of field names). */
package app.util;

import java.util.Set;

public class CollectionMetadataField<T> extends MetadataField<T> {
    public CollectionMetadataField(String name, Set<String> requiredFields, Set<String> writableFields, int minVersion) {
        super(name, minVersion);
    }
}
