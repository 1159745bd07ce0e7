/*
 * Checks that each help screen loads the URL from its own string resource into its WebView, and
 * that pressing OK finishes the activity.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    /**
     * Shared by both tests. It builds the activity through setup, compares the WebView's last
     * loaded URL with the string urlRes names, then clicks OK and expects the activity to be
     * finishing.
     */
    private static void opensAndCloses(Class<? extends Activity> cls, int urlRes) {
        final Activity activity = Robolectric.buildActivity(cls).setup().get();
        final WebView help = activity.findViewById(R.id.help_view);
        assertEquals(activity.getString(urlRes), shadowOf(help).getLastLoadedUrl());
        activity.findViewById(R.id.ok_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpLoadsItsPageAndOkFinishes() {
        opensAndCloses(HelpActivity.class, R.string.a004_url_s);
    }

    @Test
    public void helpCLoadsItsPageAndOkFinishes() {
        opensAndCloses(HelpCActivity.class, R.string.a004_url_c);
    }
}
