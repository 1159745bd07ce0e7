/*
 * Tests the editor for one entry. It shows the entry's name, lists crop-folder images as checkable
 * rows with the current image checked, and on OK writes the chosen image's URI into the row and
 * returns it. A changed image first raises a Refresh notice, which is shown only once. Cancelling
 * a new entry after an image is chosen asks for confirmation, a long-press deletes an image file,
 * and the add menu starts ScreenCropActivity and reloads on its result. Dialogs are driven through
 * VfFixtures, which idle the main looper after each click.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial.vf;

import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.BASE;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.click;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.dialog;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.image;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.longPress;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.path;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.pick;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.press;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import jp.co.telrotia.android.dvrplugins.addonstrial.R;
import jp.co.telrotia.android.dvrplugins.addonstrial.ScreenCropActivity;

@RunWith(RobolectricTestRunner.class)
public class VFEditActivityTest {
    /**
     * Passing the row as data makes the editor load that existing entry.
     */
    private static VFEditActivity open(Uri row) {
        return Robolectric.buildActivity(VFEditActivity.class, new Intent().setData(row)).setup().get();
    }

    @Test
    public void okPointsTheEntryAtTheChosenImage() throws Exception {
        final File a = image("a.png");
        final Uri entry = row(a);
        final File b = image("b.png");
        final VFEditActivity activity = open(entry);
        // The name comes from the row id: row 1 gives "Screen view 1".
        assertEquals("Screen view 1", ((TextView) activity.findViewById(R.id.view_name)).getText().toString());
        final ListView files = activity.findViewById(R.id.lv_files);
        // a and b are both in the crop folder; row 0 is checked because the entry points at a.
        assertEquals(2, files.getAdapter().getCount());
        assertTrue(((CheckedTextView) files.getAdapter().getView(0, null, files)).isChecked());

        // Choosing b marks the entry as changed.
        click(files, 1);
        activity.findViewById(R.id.ok_button).performClick();
        // The image changed: the refresh notice shows before the result, and Cancel writes nothing.
        assertEquals("Refresh", shadowOf(dialog()).getTitle().toString());
        // The negative button leaves the editor open without saving: the row still points at a.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Uri.fromFile(a).toString(), path(entry));
        assertFalse(activity.isFinishing());
        // The notice shows once: OK now saves at once.
        activity.findViewById(R.id.ok_button).performClick();
        // The second OK writes b, finishes with RESULT_OK and returns the entry URI as data.
        assertEquals(Uri.fromFile(b).toString(), path(entry));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(entry, shadowOf(activity).getResultIntent().getData());
    }

    @Test
    public void aNewEntryAsksBeforeCancelOnceAnImageIsChosen() throws Exception {
        image("a.png");
        // Without data the editor starts a new entry.
        final VFEditActivity activity = Robolectric.buildActivity(VFEditActivity.class).setup().get();
        final Uri entry = Uri.parse(BASE + "/1");
        // Null, not "none": opening the editor already inserted row 1, with no image.
        assertNull(path(entry));

        // Once an image is chosen, Cancel asks first instead of closing.
        click((ListView) activity.findViewById(R.id.lv_files), 0);
        activity.findViewById(R.id.cancel_button).performClick();
        assertFalse(activity.isFinishing());
        // Confirming closes with RESULT_CANCELED and writes nothing: the new row keeps a null "p".
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(path(entry));
    }

    @Test
    public void deletingAnotherImageKeepsTheChosenOne() throws Exception {
        final File a = image("a.png");
        final File b = image("b.png");
        final Uri entry = row(a);
        final VFEditActivity activity = open(entry);
        final ListView files = activity.findViewById(R.id.lv_files);

        // A long-press on b opens a context menu whose first item is Delete.
        longPress(files, 1);
        pick(0);
        assertEquals("Delete this image file?", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        // The file is removed from disk and the list reloads to one row.
        assertFalse(b.exists());
        assertEquals(1, files.getAdapter().getCount());

        // Nothing changed for the entry, so OK returns at once and keeps a.
        activity.findViewById(R.id.ok_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Uri.fromFile(a).toString(), path(entry));
    }

    @Test
    public void addCropsAndReloadsTheImages() throws Exception {
        // A row with no image and an empty crop folder give an empty list.
        final VFEditActivity activity = open(row(null));
        final ListView files = activity.findViewById(R.id.lv_files);
        assertEquals(0, files.getAdapter().getCount());

        // The add menu starts the cropper for a result.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_vf_add));
        final ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScreenCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // An image appears in the crop folder before the result arrives, so the reload on
        // RESULT_OK finds one.
        image("c.png");
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, files.getAdapter().getCount());
    }
}
