package app.util;

/**
 * A type that names itself as T.
 */
public interface SelfTyped<T> {
}
