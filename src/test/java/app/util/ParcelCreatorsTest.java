/*
 * Round-trips parcel objects through their Creator classes. Each value's writeToParcel writes a
 * header and numbered fields, and the matching Creator must read them back into an equal object.
 * The tests also feed three harder inputs: fields no reader knows, which must be skipped by their
 * declared size; an empty body, which must leave every field at its default; and a declared size
 * that is too short, which must be refused. roundTrip prepares and reads the parcel, and
 * assertSameValue compares results field by field.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.drive.StorageStats;
import com.google.android.gms.drive.internal.CheckResourceIdsExistRequest;
import com.google.android.gms.drive.internal.OnStorageStatsResponse;
import com.google.android.gms.drive.metadata.CustomPropertyKey;
import com.google.android.gms.drive.metadata.internal.AppVisibleCustomProperties;
import com.google.android.gms.drive.metadata.internal.CustomProperty;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.drive.query.internal.HasFilter;
import com.google.android.gms.drive.realtime.internal.ParcelableCollaborator;
import com.google.android.gms.internal.ce;
import com.google.android.gms.internal.ch;
import com.google.android.gms.internal.ev;
import com.google.android.gms.internal.ib;
import com.google.android.gms.internal.jk;
import com.google.android.gms.internal.jm;
import com.google.android.gms.internal.jo;
import com.google.android.gms.internal.kn;
import com.google.android.gms.internal.kp;
import com.google.android.gms.internal.v;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLink;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.h;
import com.google.android.gms.wallet.CountrySpecification;
import com.google.android.gms.wallet.wobs.g;
import com.google.android.gms.wallet.wobs.j;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.internal.x;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorsTest {

    /**
     * Writes the value with its creator's writer, appends two fields of ids no reader knows (a
     * short and a long header), reads it back and checks that the whole object was consumed.
     */
    private static Object roundTrip(Parcelable value, Parcelable.Creator<?> creator) {
        // Parcel.obtain takes a pooled parcel, and the finally block returns it even when an
        // assertion fails.
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            // Short header form: the high 16 bits hold the size, 8 bytes, and the low 16 bits hold
            // the field id 99; an eight-byte value follows.
            parcel.writeInt(8 << 16 | 99);
            parcel.writeLong(-1L);
            // 0xFFFF in the high half marks the long form: the size, 4, comes in the next int,
            // then the four-byte value.
            parcel.writeInt(0xFFFF0000 | 98);
            parcel.writeInt(4);
            parcel.writeInt(-1);
            // Position 4 holds the body size. Rewriting it as dataSize minus the two leading ints
            // stretches the object over the appended fields, so the reader has to skip them rather
            // than stop before them.
            parcel.setDataPosition(4);
            parcel.writeInt(parcel.dataSize() - 8);
            parcel.setDataPosition(0);
            Object read = creator.createFromParcel(parcel);
            // The reader must stop exactly at the end of the declared body, here the end of the
            // parcel; stopping early or late fails this check.
            assertEquals(parcel.dataSize(), parcel.dataPosition());
            return read;
        } finally {
            parcel.recycle();
        }
    }

    /** Compares lists, arrays, Bundles and the stand-ins' fields by value, the rest with equals. */
    private static void assertSameValue(String path, Object expected, Object actual) {
        // A null on either side passes only if both are null.
        if (expected == null || actual == null) {
            assertEquals(path, expected, actual);
        } else if (expected instanceof List) {
            List<?> e = (List<?>) expected;
            List<?> r = (List<?>) actual;
            assertEquals(path + ".size", e.size(), r.size());
            for (int i = 0; i < e.size(); i++) {
                assertSameValue(path + "[" + i + "]", e.get(i), r.get(i));
            }
        } else if (expected instanceof Object[]) {
            // Object arrays use element equals, unlike lists.
            assertArrayEquals(path, (Object[]) expected, (Object[]) actual);
        } else if (expected instanceof byte[]) {
            // A byte[] is not an Object[], so it needs its own branch.
            assertArrayEquals(path, (byte[]) expected, (byte[]) actual);
        } else if (expected instanceof Bundle) {
            Bundle e = (Bundle) expected;
            Bundle r = (Bundle) actual;
            // The key sets must match before the values are compared, so an extra or missing key
            // fails with its path.
            assertEquals(path, e.keySet(), r.keySet());
            for (String key : e.keySet()) {
                assertSameValue(path + "." + key, e.get(key), r.get(key));
            }
        } else if (expected.getClass().getName().startsWith("com.google.android.gms.")) {
            assertEquals(path, expected.getClass(), actual.getClass());
            for (Field field : expected.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    try {
                        // The path grows by each field name, so a failure message points to the
                        // nested field that differs.
                        assertSameValue(path + "." + field.getName(), field.get(expected),
                                field.get(actual));
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        } else {
            // Everything else, such as strings, boxed numbers and Uri, uses equals.
            assertEquals(path, expected, actual);
        }
    }

    @Test
    public void eachCreatorReadsBackWhatItsWriterWrote() {
        CustomProperty property = new CustomProperty(1, new CustomPropertyKey("key"), "value");
        LatLng point = new LatLng(35.5, 139.75);
        Bundle bundle = new Bundle();
        bundle.putString("path", "/a");
        bundle.putInt("count", 3);
        kn setValue = new kn("set");
        // Binders come back as themselves, null binders as null.
        ch binders = new ch(1, new ce("config"), new Binder(), null, null, new Binder(), "players",
                true, "tag", null, 640, 480, "endpoint", new ev("spec"), null, "app", new v("level"));
        // Pairs of a creator and the value it must read back. Each case goes through roundTrip, so
        // each reader must also skip the two appended unknown fields.
        Object[][] cases = {
                {new AppVisibleCustomPropertiesCreator(),
                        new AppVisibleCustomProperties(1, Arrays.asList(property, property))},
                {new ChCreator(), binders},
                {new CheckResourceIdsExistRequestCreator(),
                        new CheckResourceIdsExistRequest(1, Arrays.asList("r1", "r2"))},
                {new CountrySpecificationCreator(), new CountrySpecification(1, "JP")},
                {new CustomPropertyCreator(), property},
                {new HasFilterCreator(), new HasFilter<>(1, new MetadataBundle("bundle"))},
                {new InternalDataCreator(),
                        new ib.a(1, "name", Arrays.asList(new ib.b("x"), new ib.b("y")))},
                {new ItemParcelCreator(), new jk(1000, 7, 8, new jm("item"))},
                {new OnStorageStatsResponseCreator(),
                        new OnStorageStatsResponse(1, new StorageStats("stats"))},
                {new ParcelableCollaboratorCreator(),
                        new ParcelableCollaborator(1, true, false, "s", "u", "d", "c", "p")},
                {new PlusFieldsCreator(), new h(1, "account", new String[] {"a"},
                        new String[] {"b", "c"}, new String[0], "pkg", "client", "url", "app",
                        new PlusCommonExtras("extras"))},
                {new PolygonOptionsCreator(), new PolygonOptions(1, Arrays.asList(point, point),
                        Arrays.asList(Collections.singletonList(point)), 2.5f, 3, 4, 5.5f, true,
                        false)},
                {new PutDataRequestCreator(), new PutDataRequest(1,
                        Uri.parse("wear://node/path"), bundle, new byte[] {1, 2, 3})},
                {new StreetViewLinkCreator(), new StreetViewPanoramaLink(1, "pano", 90f)},
                {new StreetViewPanoramaCameraCreator(),
                        new StreetViewPanoramaCamera(1, 15f, 30f, 45f)},
                {new StringPairParcelCreator(), new jo(1, "first", "second")},
                {new WobsCreator(), new g(1, 2, "class", 1.25, "title", 1234567890123L, 5)},
                {new WobsStringPairParcelCreator(), new j(1, "label", "value")},
        };
        // The expected value is compared with what the creator built, and failures are labelled by
        // its simple class name.
        for (Object[] c : cases) {
            Object read = roundTrip((Parcelable) c[1], (Parcelable.Creator<?>) c[0]);
            assertSameValue(c[1].getClass().getSimpleName(), c[1], read);
        }

        // Only the ids in the set are written; one in the set whose value is null stays in it.
        kp fields = new kp(new HashSet<>(Arrays.asList(1, 2, 4, 6)), 5, null, setValue, "dropped",
                null, "dropped");
        // The two strings sit at ids outside the set, so they are not written and come back null,
        // while the set itself travels with the object.
        assertSameValue("kp", new kp(fields.ˊ, 5, null, setValue, null, null, null),
                roundTrip(fields, new SetFieldsCreator()));
    }

    @Test
    public void fileDescriptorTravelsBetweenTheInts() throws Exception {
        // A real temporary file gives ParcelFileDescriptor.open something to open, and it is
        // deleted at the end.
        File file = File.createTempFile("fdholder", ".txt");
        // Robolectric's stand-in descriptors cannot be closed or read on Java 17, so this checks
        // that one came back in place; its content is the platform's business.
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        // The descriptor is written between the two ints, and both ints must still land in their
        // own fields.
        x read = (x) roundTrip(new x(1, 2, fd), new FdHolderCreator());
        assertEquals(1, read.ˊ);
        assertEquals(2, read.ˋ);
        assertNotNull(read.ˎ);
        file.delete();
    }

    @Test
    public void absentFieldsKeepTheirDefaults() {
        // The objects each creator builds when no field is present: mostly zeros, false and nulls,
        // but two cases expect -1 in one field and PolygonOptions expects an empty list.
        Object[][] cases = {
                {new AppVisibleCustomPropertiesCreator(), new AppVisibleCustomProperties(0, null)},
                {new ChCreator(), new ch(0, null, null, null, null, null, null, false, null, null, 0,
                        0, null, null, null, null, null)},
                {new CheckResourceIdsExistRequestCreator(), new CheckResourceIdsExistRequest(0, null)},
                {new CountrySpecificationCreator(), new CountrySpecification(0, null)},
                {new CustomPropertyCreator(), new CustomProperty(0, null, null)},
                {new FdHolderCreator(), new x(0, 0, null)},
                {new HasFilterCreator(), new HasFilter<>(0, null)},
                {new InternalDataCreator(), new ib.a(0, null, null)},
                {new ItemParcelCreator(), new jk(0, 0, -1, null)},
                {new OnStorageStatsResponseCreator(), new OnStorageStatsResponse(0, null)},
                {new ParcelableCollaboratorCreator(),
                        new ParcelableCollaborator(0, false, false, null, null, null, null, null)},
                {new PlusFieldsCreator(),
                        new h(0, null, null, null, null, null, null, null, null, null)},
                {new PolygonOptionsCreator(),
                        new PolygonOptions(0, null, new ArrayList<>(), 0f, 0, 0, 0f, false, false)},
                {new PutDataRequestCreator(), new PutDataRequest(0, null, null, null)},
                {new SetFieldsCreator(), new kp(new HashSet<>(), 0, null, null, null, null, null)},
                {new StreetViewLinkCreator(), new StreetViewPanoramaLink(0, null, 0f)},
                {new StreetViewPanoramaCameraCreator(), new StreetViewPanoramaCamera(0, 0f, 0f, 0f)},
                {new StringPairParcelCreator(), new jo(0, null, null)},
                {new WobsCreator(), new g(0, 0, null, 0.0, null, 0L, -1)},
                {new WobsStringPairParcelCreator(), new j(0, null, null)},
        };
        for (Object[] c : cases) {
            Parcel parcel = Parcel.obtain();
            // The leading int, then a body size of 0, so the body ends where it starts.
            parcel.writeInt(-45243);
            parcel.writeInt(0);
            parcel.setDataPosition(0);
            Object read = ((Parcelable.Creator<?>) c[0]).createFromParcel(parcel);
            // No field was read, so each result must match the default-built object in every
            // compared field.
            assertSameValue(c[1].getClass().getSimpleName(), c[1], read);
            parcel.recycle();
        }
    }

    @Test
    public void readerRefusesMalformedObjects() {
        // A body longer than its declared size: the last field is read past the declared end.
        Parcel parcel = Parcel.obtain();
        new jo(1, "a", "b").writeToParcel(parcel, 0);
        // end is four bytes short of the real data end, so the declared body stops inside the last
        // field.
        int end = parcel.dataSize() - 4;
        parcel.setDataPosition(4);
        // A declared size of end - 8, counted after the 8 header bytes, makes the body end at
        // position end.
        parcel.writeInt(end - 8);
        parcel.setDataPosition(0);
        // Reading the last field would carry the position past end, so the reader throws a.a_2
        // instead of returning an object.
        a.a_2 overread = assertThrows(a.a_2.class, () -> jo.CREATOR.createFromParcel(parcel));
        // The message starts with the declared end, so the bound that was crossed can be read from
        // it.
        assertTrue(overread.getMessage(),
                overread.getMessage().startsWith("Overread allowed size end=" + end + " "));
        parcel.recycle();
    }
}
