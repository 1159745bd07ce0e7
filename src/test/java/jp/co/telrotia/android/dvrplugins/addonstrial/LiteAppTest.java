/*
 * Checks getDisplayMode against screen-size and orientation qualifiers. A normal screen gives 1
 * even upright, and large landscape gives 2. Large portrait gives 4 for an argument of 4, but 2
 * for an argument of 1.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LiteAppTest {
    private static LiteApp app() {
        // Robolectric builds the manifest's application class, so this cast holds only while that
        // class is LiteApp.
        return (LiteApp) RuntimeEnvironment.getApplication();
    }

    @Test
    @Config(qualifiers = "normal-port")
    public void handheldIsOneEvenUpright() {
        // 5 sets bit 4, yet a normal screen still gives 1.
        assertEquals(1, app().getDisplayMode(5));
    }

    @Test
    @Config(qualifiers = "large-land")
    public void tabletIsTwo() {
        assertEquals(2, app().getDisplayMode(5));
    }

    @Test
    @Config(qualifiers = "large-port")
    public void uprightTabletIsFourOnlyWhenBitFourIsAsked() {
        assertEquals(4, app().getDisplayMode(4));
        assertEquals(2, app().getDisplayMode(1));
    }
}
