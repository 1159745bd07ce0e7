/*
 * Tests the bridge activities that take a wrapped intent from EXTRA_INTENT and launch it for their
 * caller. For a crop request, the launcher first starts the picker, then sends the picked image to
 * a cropper with the request's extras and FLAG_ACTIVITY_FORWARD_RESULT, and finishes.
 * BridgeLauncherLite uses CropImageLite and BridgeLauncher uses CropImage. With checkLocation, an
 * image in another app's folder first goes through CopyTargetActivity. Other intents are started
 * as given, without URI-grant flags, and a launch that nothing resolves ends in a toast.
 */
package jp.co.telrotia.android.ext.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.ResourceIds;
import jp.co.telrotia.android.dvrplugins.addonstrial.BridgeLauncherLite;
import jp.co.telrotia.android.dvrplugins.addonstrial.CropImageLite;
import jp.co.telrotia.thirdparty.com.cooliris.media.CropImage;

@RunWith(RobolectricTestRunner.class)
public class BridgeLauncherTest {
    /**
     * A fixed picker component, so the started intent can be matched; Robolectric does not require
     * it to resolve until checkActivities(true).
     */
    private static final ComponentName PICKER = new ComponentName("com.example.gallery", "com.example.gallery.Pick");

    /**
     * "crop" marks this as a crop request; outputX 120 is checked later as carried through to the
     * cropper.
     */
    private static Intent cropRequest() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").setComponent(PICKER)
                .putExtra("crop", "true").putExtra("outputX", 120);
    }

    /**
     * Wraps the request in EXTRA_INTENT; the addon-ad-enabled false is checked on the crop intent.
     */
    private static ActivityController<? extends Activity> launch(Class<? extends Activity> cls, Intent request) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra(Intent.EXTRA_INTENT, request).putExtra("addon-ad-enabled", false);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * Writes three bytes under external storage; the launcher only looks at paths, not image
     * content.
     */
    static File image(String path) throws IOException {
        final File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        final FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] { 1, 2, 3 });
        out.close();
        return file;
    }

    /** The picked image goes to the cropper with the request's extras, for the first caller. */
    @Test
    public void cropRequestStartsThePickerThenTheCropper() throws IOException {
        final ActivityController<? extends Activity> controller = launch(BridgeLauncherLite.class, cropRequest());
        final Activity launcher = controller.get();
        final Intent pick = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PICKER, pick.getComponent());
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        final File file = image("Pictures/a.png");
        // The picker's result hands back a file URI, which the launcher forwards as the cropper's
        // data.
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        final Intent crop = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CropImageLite.class.getName(), crop.getComponent().getClassName());
        assertEquals("jp.co.telrotia.android.thirdparty.com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(file), crop.getData());
        assertEquals(120, crop.getIntExtra("outputX", 0));
        assertEquals(false, crop.getBooleanExtra("addon-ad-enabled", true));
        // Forwarding the result lets the cropper answer the launcher's own caller once the
        // launcher has finished.
        assertTrue((crop.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(launcher.isFinishing());
    }

    /** A content URI whose path names a file becomes that file's URI; content://media stays. */
    @Test
    public void pickedUrisAreTurnedIntoFileUris() throws IOException {
        final File file = image("Pictures/b.png");
        // A content URI whose path is the file's absolute path becomes that file's URI, while a
        // media-store URI is passed unchanged.
        final String[][] cases = {
                { "content://com.example.files" + file.getPath(), Uri.fromFile(file).toString() },
                { "content://media/external/images/media/7", "content://media/external/images/media/7" },
        };
        for (String[] c : cases) {
            // Each case needs a new launcher, because one finishes after forwarding.
            final Activity launcher = launch(BridgeLauncher.class, cropRequest()).get();
            final Intent pick = shadowOf(launcher).getNextStartedActivity();
            shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(c[0])));
            final Intent crop = shadowOf(launcher).getNextStartedActivity();
            assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
            assertEquals(c[1], crop.getData().toString());
        }
    }

    /** With checkLocation, an image in another app's folder is offered for copying first. */
    @Test
    public void imageInAnotherAppsFolderIsCopiedFirst() throws IOException {
        // The path lies under Android/data of another package, which checkLocation treats as
        // another app's folder.
        final File file = image("Android/data/com.other.app/files/c.png");
        final Intent request = cropRequest().setData(Uri.fromFile(file)).putExtra("checkLocation", true);
        final Activity launcher = launch(BridgeLauncherLite.class, request).get();
        // The copy activity runs first, with the original file as data.
        final Intent copy = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CopyTargetActivity.class.getName(), copy.getComponent().getClassName());
        assertEquals(Uri.fromFile(file), copy.getData());
        final File copied = image("dvr/exported/c.png");
        shadowOf(launcher).receiveResult(copy, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(copied)));
        // The next launch works on the copied file, not the original.
        assertEquals(Uri.fromFile(copied), shadowOf(launcher).getNextStartedActivity().getData());
    }

    /** Other intents are launched as they are; one that no app handles ends in a toast; none at all, in nothing. */
    @Test
    public void otherIntentsAreLaunchedAsTheyAre() {
        final Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        final Activity launcher = launch(BridgeLauncher.class, view).get();
        final Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(view.getData(), started.getData());
        // The read-grant flag is removed before starting, while FLAG_ACTIVITY_FORWARD_RESULT is
        // added.
        assertEquals(0, started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(launcher.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing else is started after the looper idles: the launcher forwards once and finishes.
        assertNull(shadowOf(launcher).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app handles it: a toast
        // With checking on, the view intent does not resolve; the launcher shows the
        // launch_failed_security toast and still finishes.
        final Activity failed = launch(BridgeLauncher.class, view).get();
        assertEquals(failed.getString(ResourceIds.Strings.launch_failed_security), ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
        assertTrue(Robolectric.buildActivity(BridgeLauncher.class).setup().get().isFinishing()); // no intent at all
    }
}
