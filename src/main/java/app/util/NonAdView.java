package app.util;

/** Marks a view under the banner that is not an ad, so destroy leaves it alone. */
public interface NonAdView {
}
