/*
 * Joins the entries with '&' in the map's iteration order, with each key and value percent-encoded
 * by Uri.encode.
 */
package app.util;

import android.net.Uri;

import java.util.Map;

/** Encodes an event's custom parameters as a URL query (key=value&...). */
final class EventEncoder {
    private EventEncoder() {
    }

    static String encode(Map<String, String> params) {
        final StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // An empty map gives an empty string; {"a b": "1"} gives "a%20b=1".
            sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return sb.toString();
    }
}
