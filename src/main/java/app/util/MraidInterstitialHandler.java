/*
 * Task built from params and an MraidView; execute calls ᐝ on the view's ˎ member.
 */
package app.util;

import com.mopub.mobileads.MraidView;

import java.util.HashMap;

public final class MraidInterstitialHandler extends MraidTask {
    public MraidInterstitialHandler(final HashMap params, final MraidView view) {
        super(params, view);
    }

    @Override
    final void execute() {
        view.ˎ.ᐝ();
    }
}
