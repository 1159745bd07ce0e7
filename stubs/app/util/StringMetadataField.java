/* Stand-in for a Drive SDK metadata type (not served by any registry): a text field. */
package app.util;

public class StringMetadataField extends MetadataField<String> {
    public StringMetadataField(String name, int minVersion) {
        super(name, minVersion);
    }
}
