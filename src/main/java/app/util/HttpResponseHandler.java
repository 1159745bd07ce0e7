/*
 * Reads an HttpResponse into ByteData holding the body bytes and the status code; HttpExecutor
 * calls read off the main thread and hands the result to callback.
 */
package app.util;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/** Reads a response into ByteData for its callback. */
final class HttpResponseHandler {
    interface Callback {
        void onResponse(ByteData response);
    }

    final Callback callback;

    HttpResponseHandler(Callback callback) {
        this.callback = callback;
    }

    ByteData read(HttpResponse response) throws IOException {
        final HttpEntity entity = response.getEntity();
        final ByteData result = new ByteData();
        // A response with no entity yields an empty array rather than null, so data is never null
        // here.
        result.data = entity != null ? EntityUtils.toByteArray(entity) : new byte[0];
        result.statusCode = response.getStatusLine().getStatusCode();
        return result;
    }
}
