package app.util;

/**
 * An empty subtype that PrimitiveFactory creates.
 */
final class PrimitiveSubtype {
}
