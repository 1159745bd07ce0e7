/*
 * Drives ImageCropActivity with native graphics so that real pixels can be read back. Each test
 * builds the activity from an action and a 20x20 size with ads off. It then hands onActivityResult
 * a crop result by reflection and checks the result intent, the files written and the styled
 * pixels. The cases cover a bitmap extra, a file, a jpg from a file or a content URI, inline data,
 * on-demand serving through CropProvider, a recrop, and a failed save. Preferences, external
 * storage and Gallery's static fields are shared state, so each test sets the parts it relies on.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import app.util.BitmapStyler;
import app.util.ImageCropper;

/** The styled crop: its options screen, and what it makes of the crop app's result. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ImageCropActivityTest {
    /**
     * With this action the result carries a URI to the styled image.
     */
    private static final String SIZED = "jp.co.telrotia.android.app.dskvzr.addon.GET_CONTENT_SW";
    /**
     * With this action the result carries the styled bitmap itself, under the action
     * "inline-data", and the on-demand box is hidden.
     */
    private static final String INLINE = "jp.co.telrotia.android.app.dskvzr.addon.GET_CONTENT_S";

    private static ImageCropActivity start(String action) {
        // A width and height of 20 match the 20x20 bitmap that red() makes.
        final Intent intent = new Intent(action).putExtra("width", 20).putExtra("height", 20)
                .putExtra("addon-ad-enabled", false);
        return Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
    }

    /** Unticks "on demand"; OK saves the choice. */
    private static void notOnDemand(Activity activity) {
        // On demand is ticked by default, so one click unticks it; OK stores the choice and leaves
        // the activity open.
        activity.findViewById(R.id.cb_ondemand).performClick();
        activity.findViewById(R.id.ok_button).performClick();
    }

    /** Hands the activity the crop app's result. */
    private static void deliver(Activity activity, Intent result) {
        // onActivityResult is protected, so it is reached by reflection with request code 100 and
        // RESULT_OK. Idling afterwards lets work posted while handling the result finish before
        // the test asserts.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onActivityResult",
                ClassParameter.from(int.class, 100), ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, result));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap red() {
        final Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    private static File redFile(File dir) throws Exception {
        // External storage folders may not exist yet in a fresh test environment, so the folder is
        // created first.
        dir.mkdirs();
        final File file = new File(dir, "crop.png");
        final FileOutputStream out = new FileOutputStream(file);
        red().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Default style: white 3 px frame and round corners. */
    private static void assertStyled(Activity activity, Uri uri) throws Exception {
        final InputStream in = activity.getContentResolver().openInputStream(uri);
        final Bitmap saved = BitmapFactory.decodeStream(in);
        in.close();
        assertEquals(0, Color.alpha(saved.getPixel(0, 0)));
        assertEquals(Color.WHITE, saved.getPixel(0, 10));
        assertEquals(Color.RED, saved.getPixel(10, 10));
    }

    @Test
    public void optionsShowTheSavedChoicesOkSavesThemCancelCancels() {
        final ImageCropActivity activity = start(SIZED);
        // The entries follow the order of boxes. Ticked by default are on demand, round, frame and
        // recrop; the blur spinner starts at position 2.
        final boolean[] defaults = { true, false, true, true, false, false, false, false, true };
        final int[] boxes = { R.id.cb_ondemand, R.id.cb_square, R.id.cb_round, R.id.cb_frame, R.id.cb_filter,
                R.id.cb_alpha, R.id.cb_emboss, R.id.cb_circle, R.id.cb_recrop };
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(defaults[i], ((CheckBox) activity.findViewById(boxes[i])).isChecked());
        }
        assertEquals(2, ((Spinner) activity.findViewById(R.id.sp_blur)).getSelectedItemPosition());

        // Ticking circle disables the round-corners box.
        activity.findViewById(R.id.cb_circle).performClick();
        assertFalse(activity.findViewById(R.id.cb_round).isEnabled());
        activity.findViewById(R.id.ok_button).performClick();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // OK stored the circle choice and the blur position under these keys without finishing;
        // Cancel then finishes with RESULT_CANCELED.
        assertTrue(prefs.getBoolean("pkey_circle", false));
        assertEquals(2, prefs.getInt("pkey_emboss_blur", -1));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.cancel_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void bitmapResultIsStyledSavedInDvrAndReturned() throws Exception {
        final ImageCropActivity activity = start(SIZED);
        // Even with on demand left ticked, a bitmap in the "data" extra is written as one file in
        // the dvr folder. The result's action repeats that file's URI, and np is false.
        deliver(activity, new Intent().putExtra("data", red()));
        final Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(result.getData().toString(), result.getAction());
        assertFalse(result.getBooleanExtra("np", true));
        assertEquals(1, new File(android.os.Environment.getExternalStorageDirectory(), "dvr").list().length);
        assertStyled(activity, result.getData());
    }

    @Test
    public void fileResultIsRewrittenWithTheStyle() throws Exception {
        final File file = redFile(new File(android.os.Environment.getExternalStorageDirectory(), "cropped"));
        final ImageCropActivity activity = start(SIZED);
        notOnDemand(activity);
        // A result whose action is a file URI has that same file overwritten with the styled
        // image.
        deliver(activity, new Intent(Uri.fromFile(file).toString()));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertStyled(activity, Uri.fromFile(file));
    }

    /** A gallery's content URI for a jpg photo, backed by that file; keeps the values it is updated with. */
    public static class Gallery extends ContentProvider {
        static File photo;
        static ContentValues updated;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            final MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
            cursor.addRow(new Object[] { photo.getPath() });
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { updated = values; return 1; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
    }

    /** A jpg photo, as a file or a content URI, is rewritten as PNG, so it is registered as image/png. */
    @Test
    public void jpgResultIsRegisteredAsPng() throws Exception {
        final File dir = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM");
        Gallery.photo = new File(dir, "photo.jpg");
        // A PNG body ends up under a .jpg name; the assertions below check that the registered
        // type follows the rewritten content rather than the name.
        redFile(dir).renameTo(Gallery.photo);
        Robolectric.setupContentProvider(Gallery.class, "com.example.gallery");
        // Set through preferences rather than the checkbox, because the loop builds a new activity
        // for each URI.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pkey_ondemand", false).commit();
        // The first pass gives the file URI directly; the second gives a content URI that Gallery
        // resolves to the same file.
        for (Uri photo : new Uri[] { Uri.fromFile(Gallery.photo), Uri.parse("content://com.example.gallery/1") }) {
            final ImageCropActivity activity = start(SIZED);
            deliver(activity, new Intent(photo.toString()));
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
        final List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
        // The last insert recorded on the content resolver, and the values Gallery was updated
        // with, must both carry image/png.
        assertEquals("image/png", inserts.get(inserts.size() - 1).getContentValues().getAsString("mime_type"));
        assertEquals("image/png", Gallery.updated.getAsString("mime_type"));
    }

    @Test
    public void inlineResultCarriesTheStyledBitmap() {
        final ImageCropActivity activity = start(INLINE);
        // The inline action hides the on-demand box.
        assertEquals(View.GONE, activity.findViewById(R.id.cb_ondemand).getVisibility());
        deliver(activity, new Intent().putExtra("data", red()));
        final Intent result = shadowOf(activity).getResultIntent();
        assertEquals("inline-data", result.getAction());
        assertTrue(result.getBooleanExtra("jp.co.telrotia.android.app.dskvzr.addons.spbk", false));
        final Bitmap styled = result.getParcelableExtra("data");
        // The frame is drawn on the returned bitmap itself: (0, 10) is white.
        assertEquals(Color.WHITE, styled.getPixel(0, 10));
    }

    @Test
    public void onDemandResultIsServedStyledByCropProvider() throws Exception {
        final File file = redFile(new File(android.os.Environment.getExternalStorageDirectory(), "source"));
        final ImageCropActivity activity = start(SIZED);
        // With on demand left ticked, the result URI is one whose crop path segment ImageCropper
        // recognises.
        deliver(activity, new Intent(Uri.fromFile(file).toString(), Uri.fromFile(file)));
        final Uri uri = shadowOf(activity).getResultIntent().getData();
        assertNotNull(ImageCropper.getCropPathSegment(uri));
        // CropProvider is registered only now, so the read below goes through it and gets the
        // styled image.
        Robolectric.setupContentProvider(CropProvider.class, ImageCropper.AUTHORITY);
        assertStyled(activity, uri);
        assertEquals(Color.RED, BitmapFactory.decodeFile(file.getPath()).getPixel(0, 10)); // the crop stays as it is
    }

    @Test
    public void recropStartsTheCropperOnTheEarlierSelection() {
        // ReInfo names the target and the earlier selection: t 1, b 41, l 2, r 42, with oX and oY
        // at 40. Building a crop result URI from it leaves that selection where a newly started
        // activity finds it.
        final Intent earlier = new Intent().putExtra("ReInfo",
                "{\"target\":\"file:///sdcard/a.png\",\"oX\":40,\"oY\":40,\"t\":1,\"b\":41,\"l\":2,\"r\":42}");
        ImageCropper.buildCropResultUri(RuntimeEnvironment.getApplication(), new BitmapStyler.BitmapStyle(), earlier);
        final ImageCropActivity activity = start(SIZED);
        final View recrop = activity.findViewById(R.id.recrop_button);
        // A recorded earlier selection makes the recrop button visible.
        assertEquals(View.VISIBLE, recrop.getVisibility());
        recrop.performClick();
        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageLite.class.getName(), started.getComponent().getClassName());
        final Intent current = started.getParcelableExtra("current");
        assertEquals("file:///sdcard/a.png", current.getData().toString());
        // The stored r value of 42 comes back under the extra r-right.
        assertEquals(42, current.getIntExtra("r-right", -1));
    }

    @Test
    public void failedSaveOffersACrashReport() {
        final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Cleared so this activity installs its own reporter, which writes crash.log.
        Thread.setDefaultUncaughtExceptionHandler(null); // a reporter of an earlier test writes elsewhere
        final ImageCropActivity activity = start(SIZED);
        notOnDemand(activity);
        // x.png is never created, so handling this result fails and the save-error dialog appears.
        final File inside = new File(activity.getFilesDir(), "x.png");
        deliver(activity, new Intent(Uri.fromFile(inside).toString()));
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.a001_err_saveerr_title), shadowOf(dialog).getTitle());
        // The positive button sends the report; after idling, crash.log holds content.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFileStreamPath("crash.log").length() > 0);
        Thread.setDefaultUncaughtExceptionHandler(before);
    }
}
