/*
 * Declares an empty marker interface that passes itself as SelfTyped's type parameter.
 */
package app.util;

public interface Bundleable extends SelfTyped<Bundleable> {}
