package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.internal.ce;
import com.google.android.gms.internal.ch;
import com.google.android.gms.internal.ev;
import com.google.android.gms.internal.v;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Apart from ParcelCreatorsTest because ChCreator needs issue 11's BinderWrapper. */
@RunWith(RobolectricTestRunner.class)
public class ChCreatorTest {

    @Test
    public void bindersComeBackAsThemselvesAndNullsAsNull() {
        Binder listener = new Binder();
        Binder callbacks = new Binder();
        ch value = new ch(1, new ce("config"), listener, null, null, callbacks, "players", true,
                "tag", null, 640, 480, "endpoint", new ev("spec"), null, "app", new v("level"));
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ch read = ch.CREATOR.createFromParcel(parcel);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();

        assertSame(listener, read.ˎ);
        assertSame(callbacks, read.ʻ);
        assertNull(read.ˏ);
        assertNull(read.ι);
        assertEquals(1, read.ˊ);
        assertEquals("config", read.ˋ.value);
        assertEquals("players", read.ʼ);
        assertEquals(true, read.ʽ);
        assertEquals("tag", read.ͺ);
        assertEquals(640, read.ʾ);
        assertEquals(480, read.ʿ);
        assertEquals("endpoint", read.ˈ);
        assertEquals("spec", read.ˉ.value);
        assertEquals("app", read.ˍ);
        assertEquals("level", read.ˑ.value);
    }
}
