/*
 * Pins the output of the small encoders with known values. These are URL-safe unpadded Base64 in
 * BytesCodec, Base64 with padding and a newline after each 76 characters, Base62 of longs, UTF-8
 * decoding of a ByteData, and the order of a SequentialFilter.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncodersTest {
    @Test
    public void base64CodecDecodesWhatItEncodes() {
        byte[] data = {(byte) 0xfb, (byte) 0xff, (byte) 0xbf, 1, 2};
        // Bytes fb ff bf give the sextets 62 63 62 63, written "-_-_", and bytes 1 and 2 give
        // "AQI" with no "=" padding.
        assertEquals("-_-_AQI", BytesCodec.DEFAULT.encode(data));
        assertArrayEquals(data, BytesCodec.DEFAULT.decode("-_-_AQI"));
    }

    @Test
    public void base64EncoderPadsAndBreaksLinesEvery76Characters() {
        assertEquals("", Base64Encoder.encode(new byte[0]));
        assertEquals("aGk=\n", Base64Encoder.encode("hi".getBytes(StandardCharsets.US_ASCII)));
        // 57 bytes fill one 76-character line, and the 58th byte spills into a padded "AA==" line.
        String twoLines = Base64Encoder.encode(new byte[58]);
        assertEquals(76, twoLines.indexOf('\n'));
        assertEquals("A".repeat(76) + "\nAA==\n", twoLines);
    }

    @Test
    public void base62EncodesMostSignificantDigitFirst() {
        // 125 = 2·62 + 1, so the result is "21"; zero yields an empty string, not "0".
        assertEquals("21", Base62Encoder.encode(125));
        assertEquals("Z", Base62Encoder.encode(61));
        assertEquals("10", Base62Encoder.encode(62));
        assertEquals("", Base62Encoder.encode(0));
        assertEquals("aZl8N0y58M7", Base62Encoder.encode(Long.MAX_VALUE));
    }

    @Test
    public void bytesToStringDecodesUtf8() {
        ByteData response = new ByteData();
        response.data = "d\u00e9j\u00e0".getBytes(StandardCharsets.UTF_8);
        assertEquals("d\u00e9j\u00e0", BytesToString.decodeUtf8(response));
        assertNull(BytesToString.decodeUtf8(null));
    }

    @Test
    public void sequentialFilterRunsFirstThenSecond() {
        int[] pixels = {1, 2};
        // Starting from {1,2}, the first filter gives 1+10=11, then 11·2=22; a null second filter
        // is skipped, and 2+10=12.
        new FilterChain.SequentialFilter(p -> p[0] += 10, p -> p[0] *= 2).apply(pixels);
        new FilterChain.SequentialFilter(p -> p[1] += 10, null).apply(pixels);
        assertArrayEquals(new int[] {22, 12}, pixels);
    }
}
