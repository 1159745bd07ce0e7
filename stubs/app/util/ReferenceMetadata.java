/* Stand-in for a Drive SDK metadata type (not served by any registry): marks a field that refers to
 * other resources. */
package app.util;

public interface ReferenceMetadata<T> {
}
