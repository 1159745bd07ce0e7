/*
 * Checks under Robolectric that an image shared with ACTION_SEND resolves to
 * ScreenCropBridgeActivity. That activity opens a chooser nesting a host bridge intent, which in
 * turn nests a ScreenCropActivity intent for the shared file, and it finishes only when the
 * chooser returns.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenCropBridgeActivityTest {
    /** A shared image goes to the host wrapped for ScreenCropActivity; the result ends the screen. */
    @Test
    public void sharedImageIsOfferedToTheHost() throws Exception {
        final File file = new File(Environment.getExternalStorageDirectory(), "shared.png");
        // The file must exist on the external storage so the shared URI points at a real image.
        file.createNewFile();
        final Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        final List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(send, 0);
        // The manifest must make the bridge the first match for an image/png send; otherwise the
        // share never reaches this activity.
        assertEquals(ScreenCropBridgeActivity.class.getName(), handlers.get(0).activityInfo.name);

        // An explicit component is set so Robolectric can build this activity from the same send
        // intent.
        send.setClass(RuntimeEnvironment.getApplication(), ScreenCropBridgeActivity.class);
        final Activity activity = Robolectric.buildActivity(ScreenCropBridgeActivity.class, send).setup().get();
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Two levels of wrapping: the chooser's EXTRA_INTENT is the host bridge intent, whose own
        // EXTRA_INTENT is the crop request.
        final Intent bridge = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("jp.co.telrotia.android.app.dskvzr.action.ADDONS_BRIDGE", bridge.getAction());
        final Intent screenCrop = bridge.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ScreenCropActivity.class.getName(), screenCrop.getComponent().getClassName());
        assertEquals(Uri.fromFile(file), screenCrop.getData());
        // The activity stays open while the chooser is out; a cancelled result is enough to finish
        // it.
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
