/*
 * Drives ScreenImageSelectActivity under Robolectric with images written by the VfFixtures
 * helpers. A tap returns the chosen file. The long-press context menu either deletes an image
 * after a confirmation or recrops a crop whose embedded Detail names its source. The options menu
 * starts ScreenCropActivity with request code 100, and its result makes the list pick up files
 * written meanwhile.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial.vf;

import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.click;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.dialog;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.image;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.longPress;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.pick;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.util.AddonChecker;
import app.util.BitmapMetadataStream;

import jp.co.telrotia.android.dvrplugins.addonstrial.R;
import jp.co.telrotia.android.dvrplugins.addonstrial.ScreenCropActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreenImageSelectActivityTest {
    @Test
    public void aTapReturnsTheImage() throws Exception {
        image("b.png");
        final File a = image("a.png");
        final ScreenImageSelectActivity activity = Robolectric.buildActivity(ScreenImageSelectActivity.class).setup().get();
        final ListView list = activity.getListView();
        // Row 0 is a.png even though b.png was written first.
        assertEquals("a.png", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        // A tap finishes the screen with RESULT_OK and the tapped file's URI as data.
        click(list, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(android.net.Uri.fromFile(a), shadowOf(activity).getResultIntent().getData());
    }

    @Test
    public void theContextMenuDeletesAndTheMenuAddsImages() throws Exception {
        image("a.png");
        final File b = image("b.png");
        final ScreenImageSelectActivity activity = Robolectric.buildActivity(ScreenImageSelectActivity.class).setup().get();
        final ListView list = activity.getListView();

        longPress(list, 1);
        // An image without the Detail metadata cannot be recropped.
        final ListView menu = dialog().getListView();
        // Context-menu items 1 and 2 need Detail metadata, which a plain image lacks. Item 0, the
        // delete, stays usable.
        assertFalse(((MenuItem) menu.getAdapter().getItem(1)).isEnabled());
        assertFalse(((MenuItem) menu.getAdapter().getItem(2)).isEnabled());
        pick(0);
        // Deletion waits for the confirmation's positive button; only then is b.png removed and
        // the list cut from 2 rows to 1.
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(b.exists());
        assertEquals(1, list.getAdapter().getCount());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_vf_add));
        final ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScreenCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(100, crop.requestCode);
        // c.png is written before the result arrives, and the result carries no data. The list
        // growing to 2 rows (a.png and c.png) therefore shows it is reread from storage.
        image("c.png");
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals(2, list.getAdapter().getCount());
    }

    /** A crop of target, 2 screens of 200x300 at 400x300, with its Detail as the crop writes it. */
    private static File cropOf(File target) throws Exception {
        final File file = new File(ScreenCropActivity.getCropDirectory(), "x.png");
        try (OutputStream out = new FileOutputStream(file)) {
            final BitmapMetadataStream stream = new BitmapMetadataStream(out);
            // The Detail gives a 200x300 rect (left 0 to right 200, top 0 to bottom 300) repeated
            // for count 2. That yields the 400x300 output: 2 screens of 200 side by side.
            stream.addEntry("Detail", "{\"target\":\"" + Uri.fromFile(target) + "\",\"r-top\":0,\"r-bottom\":300,"
                    + "\"r-left\":0,\"r-right\":200,\"count\":2,\"r-outX\":400,\"r-outY\":300}");
            // The stored bitmap is only 40x15; the sizes the recrop asserts come from Detail, not
            // from the pixels.
            final Bitmap bitmap = Bitmap.createBitmap(40, 15, Bitmap.Config.ARGB_8888);
            // Metadata goes into the stream before the PNG is compressed through it, as the crop
            // writes its files.
            stream.embedMetadata(AddonChecker.getInstance(), bitmap);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }

    @Test
    public void recropStartsTheCropOfTheStoredSourceOrSaysItIsGone() throws Exception {
        final File source = image("source.png");
        cropOf(source);
        // The screen extras match the Detail rect, so the 300 seen later agrees with both sources.
        final Intent screen = new Intent().putExtra("top", 0).putExtra("bottom", 300).putExtra("left", 0).putExtra("right", 200);
        final ScreenImageSelectActivity activity = Robolectric.buildActivity(ScreenImageSelectActivity.class, screen).setup().get();

        // Row 1 is the crop; its Detail names an existing source, so recrop (item 1) is enabled.
        longPress(activity.getListView(), 1);
        assertTrue(((MenuItem) dialog().getListView().getAdapter().getItem(1)).isEnabled());
        pick(1);
        final ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, crop.requestCode);
        assertEquals(300, crop.intent.getIntExtra("bottom", 0));
        // The nested current intent carries the recrop request: the source URI taken from Detail's
        // target, count 2, and the recrop and includeDetail flags.
        final Intent current = crop.intent.getParcelableExtra("current");
        assertTrue(current.getBooleanExtra("recrop", false));
        assertTrue(current.getBooleanExtra("includeDetail", false));
        assertEquals(Uri.fromFile(source), current.getData());
        assertEquals(2, current.getIntExtra("count", 0));

        assertTrue(source.delete());
        // The source is checked again each time the context menu opens. Once it is gone, recrop is
        // disabled and a toast names the unopenable URI.
        longPress(activity.getListView(), 1);
        assertFalse(((MenuItem) dialog().getListView().getAdapter().getItem(1)).isEnabled());
        assertEquals("The source image " + Uri.fromFile(source) + " can not be opened.", ShadowToast.getTextOfLatestToast());
    }
}
