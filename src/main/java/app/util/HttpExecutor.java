/*
 * Runs a batch of requests in order as one task on AdManager's executor, with one
 * AndroidHttpClient for the whole batch. Each response is read by the handler, and a failed
 * request gives null. Each result is then posted to the handler's callback on the main looper.
 * Callbacks arrive in request order, because the posts go to one Handler in sequence.
 */
package app.util;

import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Sends requests in the background, one after the other, and hands each response to the
 * handler's callback on the main thread; a request that fails gives null.
 */
final class HttpExecutor {
    private HttpExecutor() {
    }

    static void execute(final HttpResponseHandler handler, final HttpUriRequest[] requests) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        AdManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final AndroidHttpClient client = HttpRequests.createHttpClient();
                try {
                    for (final HttpUriRequest request : requests) {
                        ByteData result;
                        try {
                            // Any exception, from the network or from reading the body, becomes a
                            // null result, so one failing request does not stop the requests after
                            // it.
                            result = handler.read(client.execute(request));
                        } catch (Exception e) {
                            result = null;
                        }
                        final ByteData response = result;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.callback.onResponse(response);
                            }
                        });
                    }
                } finally {
                    // The client is closed after the last request, and also when anything outside
                    // the per-request catch throws.
                    client.close();
                }
            }
        });
    }
}
