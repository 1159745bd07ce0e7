/* Stand-in for a Drive SDK metadata type (not served by any registry): the base of BooleanField. */
package app.util;

public class Setting<T> extends MetadataField<T> {
    public Setting(String key, int minVersion) {
        super(key, minVersion);
    }
}
