package app.util;

import java.util.Collection;

/**
 * Stand-in for a Drive SDK metadata type (not served by any registry): the owners' names, several values.
 */
public class OwnerNamesField extends MetadataField<Collection<String>> implements MultiValueMetadata<String> {
    public OwnerNamesField(String name, int minVersion) {
        super(name, minVersion);
    }
}
