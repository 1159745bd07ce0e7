package app.util;

/**
 * Stand-in for a Drive SDK metadata type (not served by any registry): a metadata field, named by its key, that
 * needs at least the given service version.
 */
public abstract class MetadataField<T> {
    final String name;
    final int minVersion;

    MetadataField(String name, int minVersion) {
        this.name = name;
        this.minVersion = minVersion;
    }
}
