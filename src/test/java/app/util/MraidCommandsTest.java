/*
 * Runs MRAID command classes against a real MraidView and checks each one's effect on the view's
 * layout size, visibility or last loaded URL. Each command takes a string map of parameters and
 * the view. Sizes in the map are in dp and become pixels by the display density, so the expected
 * values go through the same Math.round(dp * density). supportsPlacement reports which placement
 * types a command accepts.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MraidView;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MraidCommandsTest {
    /**
     * An inline view whose layout params hold the given dp size in pixels, as a banner slot would.
     */
    private static MraidView bannerView(int widthDp, int heightDp) {
        final Context context = RuntimeEnvironment.getApplication();
        final MraidView view = MraidViewFactory.createStyledMraidView(context, null,
                MraidView.ExpansionStyle.ENABLED, MraidView.NativeCloseButtonStyle.AD_CONTROLLED,
                MraidView.PlacementType.INLINE);
        final float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(Math.round(widthDp * density), Math.round(heightDp * density)));
        return view;
    }

    /**
     * Takes alternating keys and values; with an odd count, the last key reads past the array and
     * throws.
     */
    private static HashMap<String, String> params(String... keysAndValues) {
        final HashMap<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    @Test
    public void resizeSetsTheAskedSizeAndLoadsTheUrl() {
        final MraidView view = bannerView(320, 50);
        final float density = view.getResources().getDisplayMetrics().density;
        // w and h are in dp, so 300x250 becomes Math.round(300·density) by Math.round(250·density)
        // pixels, and the url is loaded into the view.
        new ResizeCommand(params("w", "300", "h", "250", "url", "https://ad.invalid/big.html",
                "shouldUseCustomClose", "true", "lockOrientation", "TRUE"), view).execute();
        assertEquals(Math.round(300 * density), view.getLayoutParams().width);
        assertEquals(Math.round(250 * density), view.getLayoutParams().height);
        assertEquals("https://ad.invalid/big.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void resizeWithoutAUsableSizeKeepsTheBannerSize() {
        final MraidView view = bannerView(320, 50);
        final float density = view.getResources().getDisplayMetrics().density;
        // Neither "0" nor "tall" is a usable size, so both dimensions keep the banner's 320x50.
        new ResizeCommand(params("w", "0", "h", "tall"), view).execute();
        assertEquals(Math.round(320 * density), view.getLayoutParams().width);
        assertEquals(Math.round(50 * density), view.getLayoutParams().height);
    }

    @Test
    public void placementRules() {
        final MraidView view = bannerView(320, 50);
        final ResizeCommand resize = new ResizeCommand(params(), view);
        // Resize is allowed inline and refused for interstitials, while close accepts neither of
        // the two types checked.
        assertTrue(resize.supportsPlacement(MraidView.PlacementType.INLINE));
        assertFalse(resize.supportsPlacement(MraidView.PlacementType.INTERSTITIAL));
        final ExpandCommand expand = new ExpandCommand(params(), view);
        assertTrue(expand.supportsPlacement(MraidView.PlacementType.INTERSTITIAL));
        final CloseCommand close = new CloseCommand(params(), view);
        assertFalse(close.supportsPlacement(MraidView.PlacementType.INLINE));
        assertFalse(close.supportsPlacement(MraidView.PlacementType.INTERSTITIAL));
    }

    @Test
    public void theOtherCommandsActOnTheirView() {
        final MraidView view = bannerView(320, 50);
        final int bannerWidth = view.getLayoutParams().width;
        // Expand stretches the width to MATCH_PARENT and loads the expanded URL.
        new ExpandCommand(params("url", "https://ad.invalid/expanded.html"), view).execute();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
        assertEquals("https://ad.invalid/expanded.html", shadowOf(view).getLastLoadedUrl());
        // Close brings back the banner width recorded before the expand.
        new CloseCommand(params(), view).execute();
        assertEquals(bannerWidth, view.getLayoutParams().width);

        // This command changes nothing on the view and instead loads a JavaScript error event
        // naming getResizeProperties.
        new MraidResizePropertiesCommand(params(), view).execute();
        assertEquals("javascript:mraid.fireErrorEvent(\"Unsupported action getResizeProperties.\",\"getResizeProperties\");",
                shadowOf(view).getLastLoadedUrl());

        // These three act in turn on one view: the interstitial handler fills the height, the
        // close command hides the view, and the banner handler shows it again at the banner width.
        new MraidInterstitialHandler(params(), view).execute();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
        new MraidCloseCommand(params(), view).execute();
        assertEquals(View.GONE, view.getVisibility());
        new MraidBannerHandler(params(), view).execute();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(bannerWidth, view.getLayoutParams().width);
    }
}
