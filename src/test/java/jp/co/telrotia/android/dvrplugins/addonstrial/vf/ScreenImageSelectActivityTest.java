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
import android.view.MenuItem;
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
public class ScreenImageSelectActivityTest {
    @Test
    public void aTapReturnsTheImage() throws Exception {
        image("b.png");
        final File a = image("a.png");
        final ScreenImageSelectActivity activity = Robolectric.buildActivity(ScreenImageSelectActivity.class).setup().get();
        final ListView list = activity.getListView();
        assertEquals("a.png", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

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
        assertFalse(((MenuItem) menu.getAdapter().getItem(1)).isEnabled());
        assertFalse(((MenuItem) menu.getAdapter().getItem(2)).isEnabled());
        pick(0);
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(b.exists());
        assertEquals(1, list.getAdapter().getCount());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_vf_add));
        final ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScreenCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(100, crop.requestCode);
        image("c.png");
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals(2, list.getAdapter().getCount());
    }
}
