/*
 * Fixed ad SDK settings: test mode and verbose logging off, auto refresh on, orientation left
 * automatic.
 */
package app.util;

import jp.co.imobile.sdkads.android.ImobileSdkAd$AdOrientation;

final class AdConstants {
    static final Boolean testMode = false;
    static final Boolean verbose = false;
    static final Boolean autoRefresh = true;
    static final ImobileSdkAd$AdOrientation orientation = ImobileSdkAd$AdOrientation.AUTO;
}
