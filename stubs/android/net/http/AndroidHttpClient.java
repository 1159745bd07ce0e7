// Stand-in for android.net.http.AndroidHttpClient, which the Android jars of this build no longer
// hold: the calls its callers make, handed on to Apache HttpClient.
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

@SuppressWarnings("deprecation")
public final class AndroidHttpClient {
    private final DefaultHttpClient client = new DefaultHttpClient();

    private AndroidHttpClient() {
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        final AndroidHttpClient androidClient = new AndroidHttpClient();
        if (userAgent != null) {
            HttpProtocolParams.setUserAgent(androidClient.getParams(), userAgent);
        }
        return androidClient;
    }

    public HttpParams getParams() {
        return client.getParams();
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void close() {
        client.getConnectionManager().shutdown();
    }
}
