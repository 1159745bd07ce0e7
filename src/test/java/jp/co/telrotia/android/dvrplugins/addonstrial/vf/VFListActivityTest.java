/*
 * Tests the entry list screen, which shows a one-time info notice. A tap opens VFEditActivity with
 * request code 101, the add menu opens it with code 100 and no data, and a long-press asks before
 * deleting the row. Any editor result reloads the list, and the refresh menu broadcasts to the
 * host. The last test reaches VFPickActivity through its GET_CONTENT filter and checks that it
 * returns the tapped entry's URI.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial.vf;

import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.BASE;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.click;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.dialog;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.image;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.longPress;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.path;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.press;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.telrotia.android.dvrplugins.addonstrial.R;

@RunWith(RobolectricTestRunner.class)
public class VFListActivityTest {
    /**
     * Renders a fresh item view and joins its title and image name, for example "Screen view 2 |
     * (no image)".
     */
    private static String rowText(ListView list, int position) {
        final View item = list.getAdapter().getView(position, null, list);
        return ((TextView) item.findViewById(R.id.a201_title)).getText() + " | "
                + ((TextView) item.findViewById(R.id.a201_name)).getText();
    }

    @Test
    public void listsEditsDeletesAndReloads() throws Exception {
        final Uri first = row(image("a.png"));
        row(null);
        // The "top" extra given here is passed on to the editor.
        final VFListActivity activity = Robolectric.buildActivity(VFListActivity.class,
                new Intent().putExtra("top", 10)).setup().get();
        // The info notice shows on the first create only.
        assertEquals("Screen views", shadowOf(dialog()).getTitle().toString());
        // Dismissing the notice leaves the list reachable.
        press(AlertDialog.BUTTON_POSITIVE);
        final ListView list = activity.getListView();
        // Only the file name of the row's "p" is shown; a row with no image shows a placeholder.
        assertEquals("Screen view 1 | a.png", rowText(list, 0));
        assertEquals("Screen view 2 | (no image)", rowText(list, 1));

        // Tapping an entry opens the editor with that row's URI as data.
        click(list, 0);
        final ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 101 is used to edit an existing entry, 100 to add one.
        assertEquals(101, edit.requestCode);
        assertEquals(VFEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(first, edit.intent.getData());
        assertEquals(10, edit.intent.getIntExtra("top", 0));

        // A long-press asks first; confirming deletes the row and the list shrinks to one.
        longPress(list, 0);
        assertEquals("Delete this entry?", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("none", path(first));
        assertEquals(1, list.getAdapter().getCount());

        // A result from the editor reloads the list.
        row(null);
        // The editor's result triggers a reload, which also picks up the row added just before.
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().setData(first));
        assertEquals(2, list.getAdapter().getCount());

        // A second activity in the same test shows no dialog, so the once-only state outlives the
        // activity instance.
        ShadowDialog.reset();
        Robolectric.buildActivity(VFListActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuAddsAnEntryAndRefreshesTheHost() {
        final VFListActivity activity = Robolectric.buildActivity(VFListActivity.class).setup().get();
        // With no rows, the list's empty view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());

        // Add starts the editor without data, which makes it create a new entry.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_vf_add));
        final ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, add.requestCode);
        assertNull(add.intent.getData());

        // The refresh broadcast and its toast come out only after the looper runs.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh));
        VfFixtures.idle();
        assertEquals("jp.co.telrotia.android.app.dskvzr.ACTION_REFRESH",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals("Refreshing…", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickReturnsTheEntryUri() {
        final Uri second;
        row(null);
        // The second insert is row 2, so its URI is BASE/2.
        second = row(null);
        // The package is set so resolution looks only at this app's own activities.
        final Intent request = new Intent("jp.co.telrotia.android.dvrplugins.addonstrial.GET_CONTENT")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The action reaches the pick screen through its manifest filter.
        final String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(request, 0).activityInfo.name;
        assertEquals(VFPickActivity.class.getName(), name);

        final VFPickActivity activity = Robolectric.buildActivity(VFPickActivity.class, request).setup().get();
        // Tapping position 1 returns that entry's URI and finishes the picker.
        click(activity.getListView(), 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Uri.parse(BASE + "/2"), shadowOf(activity).getResultIntent().getData());
        assertEquals(second, shadowOf(activity).getResultIntent().getData());
    }
}
