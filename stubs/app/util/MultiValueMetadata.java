/* Stand-in for a Drive SDK metadata type (not served by any registry): marks a field holding
 * several values of type T. */
package app.util;

public interface MultiValueMetadata<T> {
}
