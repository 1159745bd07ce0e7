/* Stand-in for a Drive SDK metadata type (not served by any registry): marks a field whose values
 * are of type T. */
package app.util;

public interface TypedMetadata<T> {
}
