package app.util;

/** The banner's container, found above a custom event's view: resume records an impression. */
public interface PlacementContainer {
    void resume();

    DfpPlacement getPlacement();
}
