/*
 * Task built from params and an MraidView; execute calls ˏ on the view's ˎ member.
 */
package app.util;

import com.mopub.mobileads.MraidView;

import java.util.HashMap;

public final class MraidBannerHandler extends MraidTask {
    public MraidBannerHandler(final HashMap params, final MraidView view) {
        super(params, view);
    }

    @Override
    final void execute() {
        view.ˎ.ˏ();
    }
}
