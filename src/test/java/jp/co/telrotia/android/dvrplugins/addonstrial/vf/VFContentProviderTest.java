/*
 * Tests the entries content provider through the resolver. They cover insert, item and list
 * queries, MIME types, serving the row's image file, deletion, and updates narrowed by a
 * selection. Item URIs are BASE plus the row id, counting from 1 in each test's fresh database,
 * while BASE/list addresses the whole table.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial.vf;

import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.BASE;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.image;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.path;
import static jp.co.telrotia.android.dvrplugins.addonstrial.vf.VfFixtures.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import app.util.FileDatabase;

@RunWith(RobolectricTestRunner.class)
public class VFContentProviderTest {
    /**
     * Resolver of the test application, routed to the provider declared in the manifest.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void rowsGoInComeOutAndServeTheirImage() throws Exception {
        final File a = image("a.png");
        final Uri first = row(a);
        final Uri second = row(null);
        // Ids follow insert order, so the second insert is row 2 even though its "p" is null.
        assertEquals(Uri.parse(BASE + "/1"), first);
        assertEquals(Uri.parse(BASE + "/2"), second);

        // The list URI returns every row, with or without an image, using the FileDatabase
        // projection.
        try (Cursor list = resolver.query(Uri.parse(BASE + "/list"), FileDatabase.COLUMNS, null, null, "_id")) {
            assertEquals(2, list.getCount());
        }
        assertEquals(Uri.fromFile(a).toString(), path(first));
        // Item and list URIs get single-item and directory MIME types under the same subtype.
        assertEquals("vnd.android.cursor.item/vnd.jp.co.telrotia.android.dvrplugins.addonstrial", resolver.getType(first));
        assertEquals("vnd.android.cursor.dir/vnd.jp.co.telrotia.android.dvrplugins.addonstrial",
                resolver.getType(Uri.parse(BASE + "/list")));

        // Only the stream is closed: closing the descriptor itself needs java.io opened to Robolectric.
        final ParcelFileDescriptor fd = resolver.openFileDescriptor(first, "r");
        // The descriptor is opened on the file named by row 1's "p", so its bytes must equal
        // a.png's.
        try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            assertArrayEquals(Files.readAllBytes(a.toPath()), in.readAllBytes());
        }

        // Deleting an item removes exactly that row, after which path reports "none". Delete on
        // the list URI removes nothing and returns 0, even with row 1 still present.
        assertEquals(1, resolver.delete(second, null, null));
        assertEquals("none", path(second));
        assertEquals(0, resolver.delete(Uri.parse(BASE + "/list"), null, null));
    }

    @Test
    public void updateOfOneRowIsNarrowedByTheSelection() throws Exception {
        // b's file URI serves both as the new value and as the selection argument.
        final String b = Uri.fromFile(image("b.png")).toString();
        final Uri first = row(image("a.png"));
        final Uri second = row(null);
        final ContentValues values = new ContentValues();
        values.put("p", b);
        final String[] args = { b };

        // The provider adds the row id to the selection: row 1 holds a, so "p <> b" is true and
        // one row changes.
        assertEquals(1, resolver.update(first, values, "p <> ? OR p IS NULL", args));
        // Already pointing at b, the row no longer matches; the other row is never touched.
        assertEquals(0, resolver.update(first, values, "p <> ? OR p IS NULL", args));
        assertEquals(b, path(first));
        assertEquals(null, path(second));

        values.put("p", "file:///x.png");
        // On the list URI with no selection, both rows are updated.
        assertEquals(2, resolver.update(Uri.parse(BASE + "/list"), values, null, null));
        assertEquals("file:///x.png", path(second));
    }
}
