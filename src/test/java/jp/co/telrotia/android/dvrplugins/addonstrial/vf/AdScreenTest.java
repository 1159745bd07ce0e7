/*
 * Builds VFListActivity with the host's addon-ad-enabled extra set on or off, then checks that its
 * adLayout is shown with one child when ads are on, and is gone and empty when they are off.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial.vf;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import jp.co.telrotia.android.dvrplugins.addonstrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An ad screen's adLayout, as the host's addon-ad-enabled extra sets it. */
@RunWith(RobolectricTestRunner.class)
public class AdScreenTest {
    private static ViewGroup adLayout(boolean adsEnabled) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), VFListActivity.class)
                .putExtra("addon-ad-enabled", adsEnabled);
        // setup() runs create, start and resume, so the layout is inspected as it stands once the
        // screen is shown.
        return Robolectric.buildActivity(VFListActivity.class, intent).setup().get().findViewById(R.id.adLayout);
    }

    @Test
    public void adsOnShowTheBannerContainer() {
        final ViewGroup layout = adLayout(true);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(1, layout.getChildCount());
    }

    @Test
    public void adsOffHideTheLayoutAndBuildNothing() {
        final ViewGroup layout = adLayout(false);
        assertEquals(View.GONE, layout.getVisibility());
        // Ads off means nothing is added at all, not just hidden, so both the GONE visibility and
        // the zero child count are checked.
        assertEquals(0, layout.getChildCount());
    }
}
