/*
 * Exercises CropProvider and SlicerProvider, registered in setUp under their authorities, against
 * a small PNG written to the app's files directory. ImageCropper turns a crop result Intent plus a
 * BitmapStyle into a provider Uri, and reading that Uri through the ContentResolver decodes what
 * the provider serves. Opening a file also schedules a cleanup alarm. fireCleanupAlarm checks the
 * alarm's time, backdates the cached files and fires it, after which the tests check what is gone
 * and what can be rebuilt. Native graphics mode makes Robolectric keep real pixels, which the
 * colour asserts rely on.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;

import app.util.BitmapStyler;
import app.util.ImageCropper;
import o.\u0993;

/** The cache providers: what they serve, the cleanup alarm they set, and the cleanup itself. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class CacheProvidersTest {
    private Application context;
    private ContentResolver resolver;
    private Uri image;

    /** A 4x2 image: left half red, right half blue. */
    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        Robolectric.setupContentProvider(CropProvider.class, ImageCropper.AUTHORITY);
        Robolectric.setupContentProvider(SlicerProvider.class, \u0993.SLICER_AUTHORITY);
        final Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // These four calls turn columns 2 and 3 blue and leave columns 0 and 1 red.
        bitmap.setPixel(2, 0, Color.BLUE);
        bitmap.setPixel(3, 0, Color.BLUE);
        bitmap.setPixel(2, 1, Color.BLUE);
        bitmap.setPixel(3, 1, Color.BLUE);
        final File file = new File(context.getFilesDir(), "source.png");
        final FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so colours are read back exactly and the quality value has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        image = Uri.fromFile(file);
    }

    private Bitmap read(Uri uri) throws Exception {
        final ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r");
        try {
            // Decoding from the descriptor reads what the provider serves, and the finally closes
            // the descriptor even if decoding throws.
            return BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
        } finally {
            pfd.close();
        }
    }

    private static BitmapStyler.BitmapStyle plain() {
        final BitmapStyler.BitmapStyle style = new BitmapStyler.BitmapStyle();
        // Zero radius and border leave the pixels untouched, so only the effects value changes the
        // colours.
        style.radius = 0;
        style.borderWidth = 0;
        return style;
    }

    /** Checks that the last open set the cleanup alarm 60 s after it, and runs it when due. */
    private void fireCleanupAlarm(long openedAt) throws Exception {
        final ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm was set somewhere between openedAt and now, so its time must fall in the
        // window from openedAt + 60000 to now + 60000.
        assertTrue(alarm.triggerAtTime >= openedAt + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
        for (File dir : new File[] { new File(context.getCacheDir(), \u0993.SLICER_PATH), ImageCropper.getCropCacheDirectory(context) }) {
            final File[] files = dir.listFiles();
            // Backdating by 61 s puts every cached file past the 60 s mark; the null check covers
            // a directory that was never created.
            for (int i = 0; files != null && i < files.length; i++) files[i].setLastModified(System.currentTimeMillis() - 61000);
        }
        alarm.operation.send();
        // Sending only queues the broadcast; idling the main looper lets the cleanup run before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final String REINFO = "{\"target\":\"file:///sdcard/a.png\",\"oX\":2,\"oY\":1,\"t\":0,\"b\":2,\"l\":0,\"r\":4}";

    @Test
    public void onDemandCropIsRenderedServedAndThenCleaned() throws Exception {
        final Intent result = new Intent(image.toString(), image).putExtra("ReInfo", REINFO);
        final BitmapStyler.BitmapStyle style = plain();
        style.effects = 2; // invert
        final Uri uri = ImageCropper.buildCropResultUri(context, style, result);
        // The crop Intent kept by ImageCropper carries "r" from REINFO as an int extra.
        assertEquals(4, ImageCropper.getCurrentCropIntent(context).getIntExtra("r", -1));

        final long openedAt = System.currentTimeMillis();
        final Bitmap served = read(uri);
        assertEquals(4, served.getWidth());
        // Red (255, 0, 0) inverted per channel is (0, 255, 255), which is Color.CYAN; blue (0, 0,
        // 255) becomes (255, 255, 0), which is Color.YELLOW.
        assertEquals(Color.CYAN, served.getPixel(0, 0)); // red, inverted
        assertEquals(Color.YELLOW, served.getPixel(3, 1)); // blue, inverted

        fireCleanupAlarm(openedAt);
        // Cleanup empties the crop cache directory, yet the same Uri must still serve the inverted
        // image.
        assertEquals(0, ImageCropper.getCropCacheDirectory(context).listFiles().length);
        assertEquals(Color.CYAN, read(uri).getPixel(0, 0)); // rendered again on demand
    }

    @Test
    public void notOnDemandTheResultIsLeftToTheCallerButItsReInfoIsKept() {
        // With the on-demand preference off, the caller keeps the raw result; commit writes it
        // synchronously before the next call reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pkey_ondemand", false).commit();
        final Intent result = new Intent(image.toString(), image).putExtra("ReInfo", REINFO);
        assertNull(ImageCropper.buildCropResultUri(context, plain(), result));
        final Intent reinfo = ImageCropper.getCachedIntent(context, "ReInfo");
        // The cached ReInfo Intent takes its data from the "target" value of REINFO.
        assertEquals("file:///sdcard/a.png", reinfo.getData().toString());
        assertEquals(4, reinfo.getIntExtra("r", -1));
    }

    @Test
    public void slicerCacheIsCleaned() throws Exception {
        // Only the data Uri of the returned Intent is used from here on.
        final Uri slice = \u0993.\u02ca(context, new Rect(1, 0, 3, 2), plain(), image).getData();
        final long openedAt = System.currentTimeMillis();
        // Opening the slice once schedules the cleanup alarm, as in the crop test.
        resolver.openFileDescriptor(slice, "r").close();
        fireCleanupAlarm(openedAt);
        // After cleanup the provider gives null for the slice rather than rebuilding it.
        assertNull(resolver.openFileDescriptor(slice, "r"));
    }

    @Test
    public void urisOfAnotherShapeGiveNull() throws Exception {
        assertNull(ImageCropper.getCropPathSegment(Uri.parse("content://" + ImageCropper.AUTHORITY + "/other/x")));
        // Each of these Uris either has a path shape the providers do not accept or names no
        // stored file, and each gives null instead of throwing.
        assertNull(resolver.openFileDescriptor(Uri.parse("content://" + ImageCropper.AUTHORITY + "/crop"), "r"));
        assertNull(resolver.openFileDescriptor(Uri.parse("content://" + \u0993.SLICER_AUTHORITY + "/other/x.png"), "r"));
        assertNull(resolver.openFileDescriptor(Uri.parse("content://" + \u0993.SLICER_AUTHORITY + "/DVRImageSlicer/none.png"), "r"));
    }
}
