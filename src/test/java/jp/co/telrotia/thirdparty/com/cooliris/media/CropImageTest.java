/*
 * Robolectric tests of the CropImage activities. Each test writes a 300x100 PNG of red, green and
 * blue bands to external storage and starts CropImage or CropImageLite with crop extras. It then
 * clicks save or discard and checks the result code, the result intent, the pixels of the output
 * and the JSON detail stored with it.
 */
package jp.co.telrotia.thirdparty.com.cooliris.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.AddonChecker;
import app.util.BitmapMetadataReader;
import app.util.ResourceIds;
import jp.co.telrotia.android.dvrplugins.addonstrial.CropImageLite;
import jp.co.telrotia.android.dvrplugins.addonstrial.R;

/**
 * Native graphics mode makes drawing, PNG encoding and decoding produce real pixels, which the
 * getPixel checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {
    /**
     * Band i covers x from i*100 to i*100+100, so BANDS[i] is the colour expected in piece i or at
     * that x range.
     */
    private static final int[] BANDS = { Color.RED, Color.GREEN, Color.BLUE };

    /** A 300x100 image of three bands, red, green and blue, side by side. */
    private static Uri image() throws IOException {
        final Bitmap bitmap = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        for (int i = 0; i < 3; i++) {
            paint.setColor(BANDS[i]);
            canvas.drawRect(i * 100, 0, i * 100 + 100, 100, paint);
        }
        // Every call writes the same file name, so each test overwrites the image left by the one
        // before.
        final File file = new File(Environment.getExternalStorageDirectory(), "bands.png");
        final FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream is closed before the activity is built, so the PNG is fully written when the
        // cropper reads it.
        out.close();
        return Uri.fromFile(file);
    }

    private static Uri output(String name) {
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "out/" + name));
    }

    /**
     * Sets the target class on the caller's intent, runs the activity through setup and clicks
     * save. The result is read straight after the click, without idling the looper, so the tests
     * rely on it being set during the click.
     */
    private static ShadowActivity save(Class<? extends CropImage> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        final Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        activity.findViewById(ResourceIds.Ids.save).performClick();
        return shadowOf(activity);
    }

    private static Bitmap read(Uri uri) throws IOException {
        final FileInputStream in = new FileInputStream(uri.getPath());
        try {
            // The finally block closes the stream even when decoding throws.
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /** With N outputFiles the selection is N times as wide, and each piece gets its own file. */
    @Test
    public void saveCutsTheSelectionIntoOneFilePerPiece() throws Exception {
        final Uri source = image();
        final Uri[] files = { output("p_1.png"), output("p_2.png"), output("p_3.png") };
        // Three pieces at 1:1 make a 3:1 selection, which on the 300x100 image is the whole
        // picture, so piece i is exactly band i scaled to 40x40.
        final ShadowActivity shadow = save(CropImage.class, new Intent().setData(source)
                .putExtra("outputFiles", files).putExtra("aspectX", 1).putExtra("aspectY", 1)
                .putExtra("outputX", 40).putExtra("outputY", 40).putExtra("insertDetail", "Detail"));
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result intent carries the first output's URI string as its action.
        assertEquals(files[0].toString(), shadow.getResultIntent().getAction());
        for (int i = 0; i < 3; i++) {
            final Bitmap piece = read(files[i]);
            assertEquals(40, piece.getWidth());
            assertEquals(40, piece.getHeight());
            // Pixel (20, 20) is the centre of a 40x40 piece and so lies well inside its band.
            assertEquals(BANDS[i], piece.getPixel(20, 20));
        }
        // The detail is read back from the middle piece's own metadata under the "Detail" key
        // given by insertDetail.
        final JSONObject detail = BitmapMetadataReader.getJsonObject(BitmapMetadataReader.readMetadata(
                RuntimeEnvironment.getApplication(), AddonChecker.getInstance(), files[1]), "Detail");
        assertEquals(source.toString(), detail.getString("target"));
        assertEquals(3, detail.getInt("count"));
        // r-right 300 shows the selection spans the full width, and r-outX 120 is the three 40-px
        // pieces side by side.
        assertEquals(300, detail.getInt("r-right"));
        assertEquals(120, detail.getInt("r-outX"));
        assertEquals(40, detail.getInt("r-outY"));
        // The same JSON also returns as a string extra named by insertDetail.
        assertEquals(detail.toString(), shadow.getResultIntent().getStringExtra("Detail"));
    }

    /** "current" gives the first selection; return-data hands the bitmap back without a file. */
    @Test
    public void currentSelectionIsCroppedAndReturnedAsData() throws Exception {
        // The earlier selection, x 100 to 200 and y 0 to 100, is the green band, and the cropper
        // is expected to start from it.
        final Intent current = new Intent().setData(image()).putExtra("r-left", 100)
                .putExtra("r-right", 200).putExtra("r-top", 0).putExtra("r-bottom", 100);
        final ShadowActivity shadow = save(CropImage.class, new Intent().putExtra("current", current)
                .putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("outputX", 10)
                .putExtra("outputY", 10).putExtra("return-data", true).putExtra("insertDetail", "ReInfo"));
        final Bitmap data = shadow.getResultIntent().getParcelableExtra("data");
        assertEquals(10, data.getWidth());
        // The 10x10 bitmap comes back in the "data" extra and is green throughout, so its centre
        // is checked.
        assertEquals(Color.GREEN, data.getPixel(5, 5));
        assertEquals(100, new JSONObject(shadow.getResultIntent().getStringExtra("ReInfo")).getInt("l"));
        // With return-data and no output URI, the result intent has no data.
        assertNull(shadow.getResultIntent().getData());
    }

    /** Moving and resizing keep the selection's aspect and keep it inside the image. */
    @Test
    public void selectionKeepsItsAspectInsideTheImage() throws Exception {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .setData(image()).putExtra("aspectX", 1).putExtra("aspectY", 1);
        final Activity activity = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        final CropImageView view = activity.findViewById(ResourceIds.Ids.image);
        // A 1:1 selection on a 300x100 image starts as the centred 100x100 square.
        assertEquals(new Rect(100, 0, 200, 100), view.getSelection());
        // Moving 500 px right is clamped at the image edge, so the square stops at x 200 to 300.
        view.moveBy(500, 0);
        assertEquals(new Rect(200, 0, 300, 100), view.getSelection());
        // Shrinking by 20 on each side gives width 60 (220 to 280). The height follows to 60 about
        // the same centre (20 to 80) to keep 1:1.
        view.growBy(-20, 0);
        assertEquals(new Rect(220, 20, 280, 80), view.getSelection());
        // An oversized grow is clamped to the largest 1:1 square that fits, 100x100, kept inside
        // the image at x 200 to 300.
        view.growBy(0, 1000);
        assertEquals(new Rect(200, 0, 300, 100), view.getSelection());
    }

    /** The Lite cropper shows its ad layout when ads are on; Discard cancels. */
    @Test
    public void liteWithAdsUsesItsLayoutAndDiscardCancels() throws Exception {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageLite.class)
                .setData(image()).putExtra(MediaStore.EXTRA_OUTPUT, output("x.png"));
        final Activity activity = Robolectric.buildActivity(CropImageLite.class, intent).setup().get();
        // The adLayout view is only found when the Lite activity inflates its own layout, not the
        // plain cropper's.
        assertNotNull(activity.findViewById(R.id.adLayout));
        activity.findViewById(ResourceIds.Ids.discard).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Discard must leave the EXTRA_OUTPUT file unwritten as well as cancel.
        assertEquals(false, new File(output("x.png").getPath()).exists());
    }
}
