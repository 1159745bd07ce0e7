package app.util;

/**
 * Stand-in for a Drive SDK metadata type (not served by any registry): marks a field whose values can be ordered.
 */
public interface ComparableMetadata<T> {
}
