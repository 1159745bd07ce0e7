/*
 * A RefreshHandler for an InMobi banner, labelled "InMobi", whose apply step passes true to the
 * banner.
 */
package app.util;

import android.view.View;

import com.inmobi.monetization.IMBanner;

public final class InMobiBannerCache extends RefreshHandler
{
    @Override
    protected final void applyToView(View view)
    {
        ((IMBanner) view).ˊ(true);
    }

    public InMobiBannerCache(IMBanner banner, int refreshSec, int forceSec)
    {
        super(banner, refreshSec, forceSec);
        this.label.set("InMobi");
    }
}
