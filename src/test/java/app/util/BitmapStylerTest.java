/*
 * Checks BitmapStyler.applyStyle on a solid red 20x20 bitmap by reading single pixels after a
 * border, rounded corners, a circle mask, alpha and color effects. When a style changes the image,
 * the result is a new bitmap and the source is recycled. A style with nothing to do hands the
 * source back unrecycled.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** BitmapStyler's styles on a 20x20 red bitmap (density 1). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class BitmapStylerTest {
    private static Bitmap red() {
        final Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    /**
     * Radius and border are both zero, a base that each test adds one setting to.
     */
    private static BitmapStyler.BitmapStyle none() {
        final BitmapStyler.BitmapStyle style = new BitmapStyler.BitmapStyle();
        style.radius = 0;
        style.borderWidth = 0;
        return style;
    }

    private static Bitmap apply(BitmapStyler.BitmapStyle style) {
        final Bitmap source = red();
        final Bitmap result = new BitmapStyler(RuntimeEnvironment.getApplication()).applyStyle(source, style);
        // A styled result is a new bitmap, and applyStyle recycles the source it replaced.
        assertTrue(source.isRecycled());
        return result;
    }

    @Test
    public void withoutStyleTheSourceComesBackUntouched() {
        final Bitmap source = red();
        assertSame(source, new BitmapStyler(RuntimeEnvironment.getApplication()).applyStyle(source, none()));
        assertFalse(source.isRecycled());
    }

    @Test
    public void frameRoundCornersAndCircleShapeTheEdges() {
        BitmapStyler.BitmapStyle style = none();
        style.borderWidth = 3;
        style.borderColor = Color.BLUE;
        Bitmap result = apply(style);
        // With a 3 px border, x=0 falls inside the blue frame while the centre stays red.
        assertEquals(Color.BLUE, result.getPixel(0, 10));
        assertEquals(Color.RED, result.getPixel(10, 10));

        style = none();
        style.radius = 5;
        result = apply(style);
        // Radius 5 clears the very corner but leaves the middle of the top edge red.
        assertEquals(0, Color.alpha(result.getPixel(0, 0)));
        assertEquals(Color.RED, result.getPixel(10, 0));

        style = none();
        style.circle = true;
        result = apply(style);
        // The circle has radius 10 around (10,10), and (2,2) lies about 11.3 from the centre,
        // outside it, so it is transparent.
        assertEquals(0, Color.alpha(result.getPixel(2, 2)));
        assertEquals(Color.RED, result.getPixel(10, 10));
    }

    @Test
    public void alphaAndEffectsChangeEachPixel() {
        BitmapStyler.BitmapStyle style = none();
        style.alpha = 127;
        // The delta of 1 accepts 127 or 128 after rounding.
        assertEquals(127, Color.alpha(apply(style).getPixel(10, 10)), 1);

        style = none();
        style.effects = 1; // grayscale
        // Pure red becomes the same value, 76, in each channel.
        assertEquals(Color.rgb(76, 76, 76), apply(style).getPixel(10, 10));

        style = none();
        style.effects = 2; // invert
        // Inverting (255,0,0) gives (0,255,255), which is cyan.
        assertEquals(Color.CYAN, apply(style).getPixel(10, 10));
    }
}
