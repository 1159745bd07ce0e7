/*
 * Robolectric tests of CopyTargetActivity, which is opened with a file URI as its intent data and
 * shows a dialog. The neutral button copies the file into dvr/exported under external storage and
 * returns RESULT_OK with the copy's URI and a toast. The negative button returns RESULT_CANCELED
 * with the source URI. answer() drives one run and is shared by both tests.
 */
package jp.co.telrotia.android.ext.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import app.util.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class CopyTargetActivityTest {
    /**
     * Launches the activity with the source as data, clicks the given button on the latest dialog,
     * then idles the main looper every 50 ms, at most 100 times (about 5 s), until the activity is
     * finishing; fails if it never finishes.
     */
    private static Activity answer(Uri source, int button) throws InterruptedException {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), CopyTargetActivity.class).setData(source);
        final Activity activity = Robolectric.buildActivity(CopyTargetActivity.class, intent).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // the copy runs on a worker thread, which hands its toasts to the main looper
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A toast posted just before finish() may still be queued when the loop stops, so one last
        // wait and idle lets it reach ShadowToast.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return activity;
    }

    /** Yes copies into dvr/exported; a second Yes finds the same copy. */
    @Test
    public void yesCopiesOnceAndReusesTheCopy() throws Exception {
        final Uri source = Uri.fromFile(BridgeLauncherTest.image("Android/data/com.other.app/files/d.png"));
        // The copy keeps the source's file name, d.png, but moves into dvr/exported.
        final File copy = new File(Environment.getExternalStorageDirectory(), "dvr/exported/d.png");
        Activity activity = answer(source, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Uri.fromFile(copy), shadowOf(activity).getResultIntent().getData());
        assertEquals(activity.getString(ResourceIds.Strings.a001_img_on_unsafe_copy_new, copy.getAbsolutePath()),
                ShadowToast.getTextOfLatestToast());
        // The same source a second time must give the same URI and the reuse message rather than
        // the new-copy one.
        activity = answer(source, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(Uri.fromFile(copy), shadowOf(activity).getResultIntent().getData());
        assertEquals(activity.getString(ResourceIds.Strings.a001_img_on_unsafe_copy_reuse, copy.getAbsolutePath()),
                ShadowToast.getTextOfLatestToast());
        // A single entry in dvr/exported shows that the second run wrote no further file.
        assertEquals(1, copy.getParentFile().list().length);
    }

    @Test
    public void noCancelsWithTheSource() throws Exception {
        // This file is never created; the negative path hands the URI back unchanged in the result
        // intent.
        final Uri source = Uri.parse("file:///data/data/com.other.app/files/e.png");
        final Activity activity = answer(source, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(source, shadowOf(activity).getResultIntent().getData());
    }
}
