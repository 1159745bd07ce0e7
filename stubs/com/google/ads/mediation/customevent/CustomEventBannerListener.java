/* Stand-in for the legacy Google ads mediation custom-event API (ad networks are not rebuilt). */
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener extends CustomEventListener {
    void onReceivedAd(View view);

    void onClick();
}
