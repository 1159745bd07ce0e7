/*
 * Robolectric tests for ScreenViewRefresher and the UpdateReceiver it reaches by broadcast. When
 * asked to create a shortcut, the activity returns an intent whose data URI carries row ids and
 * crop-file names as two comma-joined lists. Launching that shortcut sends an in-package UPDATE
 * broadcast with the same lists as extras. The receiver then writes each file's URI back into its
 * row and sends a refresh to the host. Rows and images come from VfFixtures, and the order of the
 * recorded broadcasts matters: the update comes first and the host refresh second.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial.vf;

import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.image;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.path;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import jp.co.telrotia.android.dvrplugins.addonstrial.ScreenCropActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreenViewRefresherTest {
    /**
     * The application whose shadow records every broadcast sent during a test; Robolectric gives
     * each test a fresh one.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs create, start and resume, then idles the main looper so work posted during setup, such
     * as toasts and delivery to manifest receivers, has happened before any assert.
     */
    private ScreenViewRefresher start(Intent intent) {
        final ScreenViewRefresher activity = Robolectric.buildActivity(ScreenViewRefresher.class, intent).setup().get();
        VfFixtures.idle();
        return activity;
    }

    /**
     * Every broadcast intent sent through the application so far, in the order sent.
     */
    private List<Intent> broadcasts() {
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void theShortcutRestoresTheImagesItWasMadeWith() throws Exception {
        // Rows get ids 1, 2 and 3 in insert order, and the middle one has no image, so the
        // shortcut leaves it out: ids "1,3" pair with names "a.png,b.png" by position.
        final File a = image("a.png");
        final Uri first = row(a);
        row(null);
        final Uri third = row(image("b.png"));
        // With ACTION_CREATE_SHORTCUT the activity answers with a result holding the shortcut
        // instead of broadcasting.
        final ScreenViewRefresher creator = start(new Intent(Intent.ACTION_CREATE_SHORTCUT));
        assertEquals(Activity.RESULT_OK, shadowOf(creator).getResultCode());
        final Intent result = shadowOf(creator).getResultIntent();
        assertEquals("Freeze screens", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        final Intent.ShortcutIconResource icon = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals("jp.co.telrotia.android.dvrplugins.addonstrial:drawable/icon", icon.resourceName);
        final Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ScreenViewRefresher.class.getName(), shortcut.getComponent().getClassName());
        // First path segment is the id list and second the file-name list, so 1 pairs with a.png
        // and 3 with b.png.
        assertEquals(Uri.parse("content://jp.co.telrotia.android.dvrplugins.addonstrial/1,3/a.png,b.png"), shortcut.getData());

        // Clearing row 1's "p" before the launch makes the restore observable: it must hold a's
        // URI again afterwards.
        final ContentValues values = new ContentValues();
        values.put("p", (String) null);
        app.getContentResolver().update(first, values, null, null);
        start(shortcut);
        assertEquals("Screens frozen.", ShadowToast.getTextOfLatestToast());
        // The package is pinned to this app, so only its own receivers can take the update.
        final Intent update = broadcasts().get(0);
        assertEquals("jp.co.telrotia.android.dvrplugins.addonstrial.vf.UPDATE", update.getAction());
        assertEquals(app.getPackageName(), update.getPackage());
        assertEquals("1,3", update.getStringExtra("id"));
        assertEquals("a.png,b.png", update.getStringExtra("file"));
        // The manifest's receiver took it: row 1 points at a again, and the host is told.
        assertEquals(Uri.fromFile(a).toString(), path(first));
        assertEquals("jp.co.telrotia.android.app.dskvzr.ACTION_REFRESH", broadcasts().get(1).getAction());
        // Row 3 already pointed at b, so only the file name is checked.
        assertTrue(path(third).endsWith("/b.png"));
    }

    @Test
    public void noEntriesGiveNoShortcut() {
        // An empty table gives a cancelled result and a toast, not a shortcut.
        final ScreenViewRefresher creator = start(new Intent(Intent.ACTION_CREATE_SHORTCUT));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(creator).getResultCode());
        assertEquals("There are no screen views.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortcutDataNeedsIdsAndFilesAndAnExplicitIntentWins() {
        // Data with an id segment but no file segment still ends with RESULT_OK, yet nothing is
        // broadcast, so both lists are needed.
        final ScreenViewRefresher shortOne = start(new Intent("jp.co.telrotia.android.dvrplugins.addonstrial.vf.BCAST",
                Uri.parse("content://jp.co.telrotia.android.dvrplugins.addonstrial/1")));
        assertEquals(Activity.RESULT_OK, shadowOf(shortOne).getResultCode());
        assertTrue(broadcasts().isEmpty());

        // A supplied EXTRA_SHORTCUT_INTENT replaces the one built from the data: its id 7 wins
        // over the URI's 1, but its explicit component into another app is dropped.
        final Intent given = new Intent("jp.co.telrotia.android.dvrplugins.addonstrial.vf.UPDATE").putExtra("id", "7")
                .setClassName("other.app", "other.app.Receiver");
        start(new Intent("jp.co.telrotia.android.dvrplugins.addonstrial.vf.BCAST",
                Uri.parse("content://jp.co.telrotia.android.dvrplugins.addonstrial/1/a.png"))
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, given));
        assertEquals("7", broadcasts().get(0).getStringExtra("id"));
        // It is sent inside this app only.
        assertEquals(null, broadcasts().get(0).getComponent());
        assertEquals(app.getPackageName(), broadcasts().get(0).getPackage());
    }

    @Test
    public void theReceiverTakesOnlyExistingFilesInsideTheCropFolder() throws Exception {
        final File a = image("a.png");
        final Uri first = row(null);
        final Uri second = row(null);
        // The file sits in the crop folder's parent, so "../x.png" names a file that really exists
        // but lies outside the folder.
        final File outside = new File(ScreenCropActivity.getCropDirectory().getParentFile(), "x.png");
        assertTrue(outside.createNewFile());
        final Intent update = new Intent("jp.co.telrotia.android.dvrplugins.addonstrial.vf.UPDATE");

        // Every pair fails a rule: 1 with ../x.png is outside the folder, 2 with gone.png does not
        // exist, and "x" is not a number. No row changes and no refresh is sent.
        new UpdateReceiver().onReceive(app, update.putExtra("id", "1,2,x").putExtra("file", "../x.png,gone.png,a.png"));
        assertEquals(null, path(first));
        assertEquals(null, path(second));
        assertTrue(broadcasts().isEmpty());

        // Two ids but one file: only the first pair, row 2 with a.png, is applied, row 1 stays
        // null, and exactly one refresh follows.
        new UpdateReceiver().onReceive(app, update.putExtra("id", "2, 1").putExtra("file", "a.png"));
        assertEquals(Uri.fromFile(a).toString(), path(second));
        assertEquals(null, path(first));
        assertEquals(1, broadcasts().size());
    }
}
