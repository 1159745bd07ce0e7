package jp.co.telrotia.android.dvrplugins.addonstrial.vf;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import jp.co.telrotia.android.dvrplugins.addonstrial.ScreenCropActivity;

/** Rows, crop images and clicks that the VF tests share. */
final class VfFixtures {
    static final String BASE = "content://jp.co.telrotia.android.dvrplugins.addonstrial.vf.vfcontentprovider";

    private VfFixtures() {
    }

    /** A small PNG named name in the crop folder. */
    static File image(String name) throws IOException {
        final File file = new File(ScreenCropActivity.getCropDirectory(), name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Inserts a row whose "p" is the file's URI (or null) and returns its item URI. */
    static Uri row(File file) {
        final ContentValues values = new ContentValues();
        values.put("p", file == null ? null : Uri.fromFile(file).toString());
        return RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse(BASE), values);
    }

    /** The "p" of the row, or "none" when there is no such row. */
    static String path(Uri row) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(row, null, null, null, null)) {
            return c.moveToFirst() ? c.getString(c.getColumnIndex("p")) : "none";
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks the button of the latest dialog. */
    static void press(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    /** Clicks the row of the latest dialog's list (a context menu's item). */
    static void pick(int position) {
        final ListView list = dialog().getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        idle();
    }

    static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list),
                position, list.getItemIdAtPosition(position));
        idle();
    }
}
