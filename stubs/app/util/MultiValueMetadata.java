package app.util;

/**
 * Stand-in for a Drive SDK metadata type (not served by any registry): marks a field holding several values of type T.
 */
public interface MultiValueMetadata<T> {
}
