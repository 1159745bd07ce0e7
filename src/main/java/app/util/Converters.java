package app.util;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.android.gms.internal.ai;
import com.google.android.gms.internal.al;

/**
 * Turns the request and size that arrive over the binder into the types adapters take.
 */
public final class Converters {
    private Converters() {
    }

    public static MediationAdRequest convertRequest(ai request) {
        return new MediationAdRequest(request.keywords, request.isTesting);
    }

    public static AdSize convertSize(al adSize) {
        return new AdSize(adSize.width, adSize.height);
    }
}
