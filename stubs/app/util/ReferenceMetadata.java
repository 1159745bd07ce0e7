package app.util;

/**
 * Stand-in for a Drive SDK metadata type (not served by any registry): marks a field that refers to other resources.
 */
public interface ReferenceMetadata<T> {
}
