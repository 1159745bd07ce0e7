/* Stand-in for the InMobi SDK's ad view (ad networks are not rebuilt): it holds the shown ad's
 * impression id. */
package com.inmobi.androidsdk;

import android.content.Context;
import android.view.View;

public class BannerView extends View {
    String impressionId;

    public BannerView(Context context) {
        super(context);
    }
}
