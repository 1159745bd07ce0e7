/*
 * Round-trips a Bundle through BundleWrapper two ways, Java serialization and its
 * marshall/unmarshall pair, and checks that every value survives. sample() puts in one value of
 * each kind the wrapper must carry: a string, an int array, a nested Bundle, an Intent with
 * action, data and an extra, a parcelable array and a parcelable list. assertSample reads each one
 * back.
 */
package jp.co.telrotia.android.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BundleWrapperTest {
    private static Bundle sample() {
        Bundle nested = new Bundle();
        nested.putString("inner", "b");
        Intent intent = new Intent("jp.action.VIEW", Uri.parse("content://x/1"));
        intent.putExtra("n", 7);
        Bundle bundle = new Bundle();
        bundle.putString("s", "a");
        bundle.putIntArray("ints", new int[] {1, 2, 3});
        bundle.putBundle("nested", nested);
        bundle.putParcelable("intent", intent);
        bundle.putParcelableArray("intents", new Intent[] {intent});
        bundle.putParcelableArrayList("uris", new ArrayList<Uri>(Arrays.asList(Uri.parse("content://x/2"))));
        return bundle;
    }

    private static void assertSample(Bundle bundle) {
        assertEquals("a", bundle.getString("s"));
        assertArrayEquals(new int[] {1, 2, 3}, bundle.getIntArray("ints"));
        assertEquals("b", bundle.getBundle("nested").getString("inner"));
        Intent intent = bundle.getParcelable("intent");
        assertEquals("jp.action.VIEW", intent.getAction());
        assertEquals(Uri.parse("content://x/1"), intent.getData());
        assertEquals(7, intent.getIntExtra("n", 0));
        assertEquals("jp.action.VIEW", ((Intent) bundle.getParcelableArray("intents")[0]).getAction());
        assertEquals(Uri.parse("content://x/2"), bundle.getParcelableArrayList("uris").get(0));
    }

    @Test
    public void bundleSurvivesSerializationAndMarshalling() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Serializes the wrapper object itself, so ObjectOutputStream needs BundleWrapper and
            // everything it holds to be Serializable.
            out.writeObject(BundleWrapper.newInstance(sample()));
        }
        BundleWrapper read;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            read = (BundleWrapper) in.readObject();
        }
        // The deserialized wrapper is turned back into a Bundle before checking, so the Intent and
        // Uri values must come back as typed parcelables.
        assertSample(read.toBundle());

        assertSample(BundleWrapper.unmarshall(BundleWrapper.marshall(null, sample())));
        // Marshalling a lone null gives bytes that unmarshall back to null rather than to an empty
        // Bundle.
        assertNull(BundleWrapper.unmarshall(BundleWrapper.marshall(null)));
    }
}
