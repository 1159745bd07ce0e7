package app.util;

/** The banner's container under the names the banner gives it; the same as PlacementContainer. */
public interface AdContainer extends PlacementContainer {
    DfpPlacement getAdRequest();

    void recordImpression();

    @Override
    default void resume() {
        recordImpression();
    }

    @Override
    default DfpPlacement getPlacement() {
        return getAdRequest();
    }
}
