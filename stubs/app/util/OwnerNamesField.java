/* Stand-in for a Drive SDK metadata type (not served by any registry): the owners' names, several
 * values. */
package app.util;

import java.util.Collection;

public class OwnerNamesField extends MetadataField<Collection<String>> implements MultiValueMetadata<String> {
    public OwnerNamesField(String name, int minVersion) {
        super(name, minVersion);
    }
}
