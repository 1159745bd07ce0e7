/*
 * Drives ImageSlicerActivity, which cuts a picked image to the host's viewport given in intent
 * extras, styles it and returns a URI to the slice. setUp writes a 40x30 picture, start() builds
 * the activity with fixed viewport extras, and pick() hands it the picture as a result by
 * reflection. The tests cover the dialog shown without a viewport, the options screen, serving
 * through SlicerProvider, the dvr fallback, cancelling when nothing can be decoded or written, and
 * reusing the last picked image.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import o.\u0993;

/** The slicer: its options screen, and the picked image cut to the host's viewport. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ImageSlicerActivityTest {
    /**
     * URI of the picture that pick() delivers; one test replaces it with a non-image file for its
     * first pass.
     */
    private Uri image;

    /** A 40x30 image: red left of x = 20, blue from there. */
    @Before
    public void setUp() throws Exception {
        final Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Blue starts at x = 20, so in a slice starting at x = 12, column 8 is the first blue one.
        for (int x = 20; x < 40; x++) for (int y = 0; y < 30; y++) bitmap.setPixel(x, y, Color.BLUE);
        final File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "picked.png");
        file.getParentFile().mkdirs();
        final FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The picture lies in the app's external files directory; its file URI is what pick() and
        // the last button hand over.
        image = Uri.fromFile(file);
    }

    /**
     * Viewport: left 12 - 0, top 105 - 100; width 30 - wPadding 10 - frame margin 6 (3 dp a side,
     * density 1) = 14, height 24 - hPadding 4 - 6 = 14.
     */
    private static ImageSlicerActivity start() {
        final Intent intent = new Intent().putExtra("top", 100).putExtra("bottom", 400).putExtra("left", 0)
                .putExtra("right", 300).putExtra("s-top", 105).putExtra("s-left", 12)
                .putExtra("sourceWidth", 30).putExtra("sourceHeight", 24).putExtra("hPadding", 4)
                .putExtra("wPadding", 10).putExtra("addon-ad-enabled", false);
        return Robolectric.buildActivity(ImageSlicerActivity.class, intent).setup().get();
    }

    private void pick(Activity activity) {
        // The result's action is the URI string and its data the URI itself.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onActivityResult",
                ClassParameter.from(int.class, 100), ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, new Intent(image.toString(), image)));
    }

    private static Bitmap read(Activity activity, Uri uri) throws Exception {
        final InputStream in = activity.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /** Default style (white frame, round corners) on the viewport (12, 5)-(26, 19). */
    private static void assertSlice(Bitmap slice) {
        assertEquals(14, slice.getWidth());
        assertEquals(14, slice.getHeight());
        assertEquals(0, Color.alpha(slice.getPixel(0, 0)));
        assertEquals(Color.WHITE, slice.getPixel(0, 7));
        assertEquals(Color.RED, slice.getPixel(7, 7));
        assertEquals(Color.BLUE, slice.getPixel(8, 7));
    }

    @Test
    public void withoutViewportTheNoConfigDialogCancels() {
        // No extras means no viewport, so the no-config dialog is shown. Its positive button opens
        // HelpActivity and finishes with RESULT_CANCELED.
        final ImageSlicerActivity activity = Robolectric.buildActivity(ImageSlicerActivity.class).setup().get();
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.a001_noconfig_title), shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void optionsShowTheSavedChoicesOkSavesThemCancelCancels() {
        final ImageSlicerActivity activity = start();
        final CheckBox onDemand = activity.findViewById(R.id.cb_ondemand);
        // On demand is always ticked and cannot be changed here.
        assertTrue(onDemand.isChecked() && !onDemand.isEnabled());
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_frame)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_nopadding)).isChecked());
        // Last stays disabled while no earlier pick is stored under pkey_last.
        assertFalse(activity.findViewById(R.id.last_button).isEnabled());

        // No padding starts unticked; one click and OK store it as true without finishing.
        activity.findViewById(R.id.cb_nopadding).performClick();
        activity.findViewById(R.id.ok_button).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pkey_nopadding", false));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.cancel_button).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void pickedImageIsCutToTheViewportStyledAndServed() throws Exception {
        final ImageSlicerActivity activity = start();
        pick(activity);
        final Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The slice is served from SlicerProvider's authority, and the picked URI is stored as the
        // last one for later reuse.
        assertEquals(\u0993.SLICER_AUTHORITY, result.getData().getAuthority());
        assertFalse(result.getBooleanExtra("np", true));
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(image.toString(), prefs.getString("pkey_last", null));
        // The provider is registered only now, so the read below goes through it.
        Robolectric.setupContentProvider(SlicerProvider.class, \u0993.SLICER_AUTHORITY);
        assertSlice(read(activity, result.getData()));
    }

    @Test
    public void whenTheCacheCannotBeWrittenTheSliceIsSavedInDvr() throws Exception {
        // An empty file at the cache's slicer path stops the slice being written there. It then
        // goes to a single file in the dvr folder, with the media authority.
        new File(RuntimeEnvironment.getApplication().getCacheDir(), \u0993.SLICER_PATH).createNewFile();
        final ImageSlicerActivity activity = start();
        pick(activity);
        final Intent result = shadowOf(activity).getResultIntent();
        assertEquals("media", result.getData().getAuthority());
        assertEquals(1, new File(android.os.Environment.getExternalStorageDirectory(), "dvr").list().length);
        assertSlice(read(activity, result.getData()));
    }

    /** A picked file that is no image, or a slice that can be written nowhere, cancels. */
    @Test
    public void undecodableImageOrUnwritableSliceCancels() throws Exception {
        // Pass one picks an empty .txt file that cannot be decoded. Pass two picks the real
        // picture, but with empty files blocking both the cache path and dvr. Each pass must
        // finish with RESULT_CANCELED.
        final Uri png = image;
        image = Uri.fromFile(new File(png.getPath() + ".txt"));
        new FileOutputStream(image.getPath()).close();
        for (int i = 0; i < 2; i++) {
            final ImageSlicerActivity activity = start();
            pick(activity);
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
            // then the image, with neither the cache nor dvr writable
            new File(RuntimeEnvironment.getApplication().getCacheDir(), \u0993.SLICER_PATH).createNewFile();
            new File(android.os.Environment.getExternalStorageDirectory(), "dvr").createNewFile();
            image = png;
        }
    }

    @Test
    public void lastReusesThePickedImage() {
        // Seeding pkey_last enables Last. Clicking it returns an OK slice result without any new
        // pick.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pkey_last", image.toString()).commit();
        final ImageSlicerActivity activity = start();
        final TextView last = activity.findViewById(R.id.last_button);
        assertTrue(last.isEnabled());
        assertEquals(activity.getString(R.string.button_last), last.getText().toString());
        last.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(\u0993.SLICER_AUTHORITY, shadowOf(activity).getResultIntent().getData().getAuthority());
    }
}
