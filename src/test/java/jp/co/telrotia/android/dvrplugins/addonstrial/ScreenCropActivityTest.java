/*
 * Drives ScreenCropActivity, which asks how many screens to crop and then starts a cropper. When
 * the intent carries image data, the cropper starts directly; otherwise a chooser offers the apps
 * that answer GET_CONTENT for images. Either way the start goes through BridgeLauncherLite, with
 * the real intent in EXTRA_INTENT. Other tests cover a missing rectangle, confirming a returned
 * crop, and a recrop that skips the dialog and starts CropImageLite. The helpers build rectangle
 * extras, start the activity with the looper idled, and press dialog buttons.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import jp.co.telrotia.android.ext.content.BridgeLauncher;

@RunWith(RobolectricTestRunner.class)
public class ScreenCropActivityTest {
    private static Intent screen(int top, int bottom, int left, int right) {
        // noPadding is set here so the confirmed result can be checked for it.
        return new Intent().putExtra("top", top).putExtra("bottom", bottom)
                .putExtra("left", left).putExtra("right", right).putExtra("noPadding", true);
    }

    private static ActivityController<ScreenCropActivity> start(Intent intent) {
        // The intents built here have no component, so the class is set before the activity is
        // built.
        intent.setClass(RuntimeEnvironment.getApplication(), ScreenCropActivity.class);
        final ActivityController<ScreenCropActivity> controller =
                Robolectric.buildActivity(ScreenCropActivity.class, intent).setup();
        // Idling lets the dialog shown at startup come up before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Clicks a button of the showing alert; the alert hands the click on through the looper. */
    private static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks the count dialog's down or up button n times and returns the number shown. */
    private static String step(int id, int n) {
        for (int i = 0; i < n; i++) dialog().findViewById(id).performClick();
        return ((TextView) dialog().findViewById(R.id.a207_scrnum)).getText().toString();
    }

    @Test
    public void withoutRectangleHelpOpensHelpAndCancels() {
        // Only top is given, so the rectangle is incomplete and the no-config message appears. Its
        // positive button opens help and cancels.
        final Activity activity = start(new Intent().putExtra("top", 0)).get();
        assertEquals(activity.getString(R.string.a001_noconfig), shadowOf(dialog()).getMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(HelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void countStaysFromOneToFourAndZeroEndsTheFlow() {
        final Activity activity = start(screen(0, 400, 0, 300).setData(Uri.parse("file:///x.png"))).get();
        // One step down shows 1 and five steps up show 4, so the count is held between 1 and 4.
        assertEquals("1", step(R.id.a207_down, 1));
        assertEquals("4", step(R.id.a207_up, 5));
        ((TextView) dialog().findViewById(R.id.a207_scrnum)).setText("0");
        // A 0 typed into the field bypasses the buttons. OK with 0 finishes without starting
        // anything.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** With an image, OK goes straight to the cropper: N numbered files of the rectangle's size. */
    @Test
    public void okWithImageStartsTheCropperForNFiles() {
        // The rectangle is 480 wide, from 0 to 480. Its height is 500 - 100 - 40 hPadding = 360,
        // which gives outputX 480 and outputY 360. Two steps up from 1 make 3 files.
        final Activity activity = start(screen(100, 500, 0, 480).putExtra("hPadding", 40)
                .setData(Uri.parse("file:///x.png"))).get();
        step(R.id.a207_up, 2);
        press(AlertDialog.BUTTON_POSITIVE);
        final Intent launcher = shadowOf(activity).getNextStartedActivity();
        assertEquals(BridgeLauncherLite.class.getName(), launcher.getComponent().getClassName());
        final Intent crop = launcher.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("jp.co.telrotia.android.thirdparty.com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.parse("file:///x.png"), crop.getData());
        assertEquals(480, crop.getIntExtra("outputX", 0));
        assertEquals(360, crop.getIntExtra("outputY", 0));
        assertEquals("Detail", crop.getStringExtra("insertDetail"));
        final Parcelable[] files = crop.getParcelableArrayExtra("outputFiles");
        assertEquals(3, files.length);
        final String first = ((Uri) files[0]).getPath();
        // Output files go to a dvrscr folder as 12 digits, an underscore and the index; the third
        // name differs from the first only in that index.
        assertTrue(first, first.matches(".*/dvrscr/\\d{12}_1\\.png"));
        assertEquals(first.replace("_1.png", "_3.png"), ((Uri) files[2]).getPath());
    }

    /** Without an image, the chooser lists the apps for the crop intents, less the excluded one. */
    @Test
    public void okWithoutImageOffersTheCropApps() {
        for (String pkg : new String[] { "com.example.gallery", "com.estrongs.android.pop" }) {
            final ComponentName component = new ComponentName(pkg, pkg + ".Pick");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addActivityIfNotPresent(component);
            final IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                filter.addDataType("image/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new AssertionError(e);
            }
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addIntentFilterForActivity(component, filter);
        }
        final Activity activity = start(screen(0, 400, 0, 300)).get();
        press(AlertDialog.BUTTON_POSITIVE);
        final ListView list = dialog().getListView();
        // The gallery and this add-on's styled crop, which answers GET_CONTENT image/* too.
        assertEquals(2, list.getAdapter().getCount());
        final java.util.List<String> picked = new java.util.ArrayList<String>();
        Intent request = null;
        for (int p = 0; p < 2; p++) {
            // Each item is clicked in turn; every start goes through BridgeLauncherLite, and the
            // gallery's request is kept for the check below.
            list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
            final Intent launcher = shadowOf(activity).getNextStartedActivity();
            assertEquals(BridgeLauncherLite.class.getName(), launcher.getComponent().getClassName());
            final Intent started = launcher.getParcelableExtra(Intent.EXTRA_INTENT);
            picked.add(started.getComponent().getClassName());
            if (started.getComponent().getClassName().equals("com.example.gallery.Pick")) request = started;
        }
        assertTrue(picked.toString(), picked.contains(ImageCropActivity.class.getName()));
        // The request sent to the gallery must be one that BridgeLauncher recognises as a crop
        // request.
        assertTrue(BridgeLauncher.isCropRequest(activity, request));
    }

    /** The crop's result is confirmed; Yes keeps it as the last one, and the caller gets it. */
    @Test
    public void cropResultIsConfirmedAndReturned() {
        final ActivityController<ScreenCropActivity> controller =
                start(screen(0, 400, 0, 300).putExtra("rows", 2).setData(Uri.parse("file:///x.png")));
        final ScreenCropActivity activity = controller.get();
        press(AlertDialog.BUTTON_POSITIVE);
        final Intent launcher = shadowOf(activity).getNextStartedActivity();
        final Intent result = new Intent("file:///sdcard/dvrscr/1.png").setData(Uri.parse("file:///sdcard/dvrscr/1.png"));
        // The result is delivered while the activity is paused, and the confirmation dialog is
        // checked after resume.
        controller.pause();
        shadowOf(activity).receiveResult(launcher, Activity.RESULT_OK, result);
        controller.resume();
        // The message shows the path of the returned URI.
        assertEquals(activity.getString(R.string.a001_sc_mesg, "/sdcard/dvrscr/1.png"), shadowOf(dialog()).getMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        // Yes stores the URI under the key held in the pkey_last string.
        assertEquals("file:///sdcard/dvrscr/1.png", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(activity.getString(R.string.pkey_last), null));
        final ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("file:///sdcard/dvrscr/1.png", shadow.getResultIntent().getAction());
        assertEquals(2, shadow.getResultIntent().getIntExtra("rows", 0));
        // No cols extra was passed in, and the result carries -1 for it.
        assertEquals(-1, shadow.getResultIntent().getIntExtra("cols", 0));
        assertTrue(shadow.getResultIntent().getBooleanExtra("noPadding", false));
    }

    @Test
    public void recropSkipsTheDialogAndKeepsTheCount() {
        // With recrop set, count 2 and includeDetail false, no dialog is shown. CropImageLite
        // starts at once with 2 output files, no EXTRA_OUTPUT and no insertDetail, and it is
        // handed the same current intent.
        final Intent current = new Intent().putExtra("recrop", true).putExtra("count", 2)
                .putExtra("includeDetail", false).setData(Uri.parse("file:///x.png"));
        final Activity activity = start(screen(0, 400, 0, 300).putExtra("current", current)).get();
        final Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageLite.class.getName(), crop.getComponent().getClassName());
        assertEquals(2, crop.getParcelableArrayExtra("outputFiles").length);
        assertNull(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertFalse(crop.hasExtra("insertDetail"));
        assertEquals(current.getData(), ((Intent) crop.getParcelableExtra("current")).getData());
    }
}
