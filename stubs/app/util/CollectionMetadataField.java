package app.util;

import java.util.Set;

/**
 * Stand-in for a Drive SDK metadata type (not served by any registry): a field read together with the other
 * fields it needs (both sets are of field names).
 */
public class CollectionMetadataField<T> extends MetadataField<T> {
    final Set<String> requiredFields;
    final Set<String> writableFields;

    public CollectionMetadataField(String name, Set<String> requiredFields, Set<String> writableFields, int minVersion) {
        super(name, minVersion);
        this.requiredFields = requiredFields;
        this.writableFields = writableFields;
    }
}
