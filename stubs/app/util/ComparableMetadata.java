/* Stand-in for a Drive SDK metadata type (not served by any registry): marks a field whose values
 * can be ordered. */
package app.util;

public interface ComparableMetadata<T> {
}
