package o;

import app.util.AdBanner;

/** The banner class that BridgeFactory builds by this name: app.util.AdBanner. */
public final class \u152b extends AdBanner {
    public \u152b(String adUnitId, String keyword, String fallbackKeyword, boolean showBottomPadding,
            boolean throttleForeground) {
        super(adUnitId, keyword, fallbackKeyword, showBottomPadding, throttleForeground);
    }
}
