/*
 * Builds Apache HTTP clients with 10 s connect and read timeouts and redirects on, and GET
 * requests that carry the WebView user agent. fireUrls posts one task to the main looper that
 * turns each URL into such a request and hands it to HttpExecutor. Its callback ignores null and
 * non-200 responses and passes the rest to BytesToString.decodeUtf8. The user agent is cached in a
 * static field that is read and written only through synchronized accessors.
 */
package app.util;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.mopub.common.util.ResponseHeader;

import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP (GET) リクエスト作成クラス。
 */
public final class HttpRequests {

	private static String userAgent;

	public static AndroidHttpClient createHttpClient() {
		final AndroidHttpClient client = AndroidHttpClient
				.newInstance(System.getProperty("http.agent"));
		final HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		HttpClientParams.setRedirecting(params, true);
		return client;
	}

	public static HttpGet createGetRequest(final String url,
			final Context context) {

		final HttpGet request = new HttpGet(url);

		// The WebView user agent is looked up once and cached.
		if ((getUserAgent() == null) && (context != null)) {
			// A WebView is built just to read its user agent. If context is null while nothing is
			// cached, no header is added until a later call supplies one.
			setUserAgent(new WebView(context).getSettings().getUserAgentString());
		}
		final String agent = getUserAgent();

		if (agent != null) {
			request.addHeader(ResponseHeader.USER_AGENT.getKey(), agent);
		}

		return request;
	}

	public static void fireUrls(final List urls, final Context context) {
		// A null list or context sends nothing.
		if (urls == null || context == null) {
			return;
		}

		final HttpResponseHandler.Callback callback = new HttpResponseHandler.Callback() {
			@Override
			public final void onResponse(final ByteData response) {
				if (response == null || response.statusCode != 200) {
					return;
				}

				BytesToString.decodeUtf8(response);
			}

		};

		final Context appContext = context.getApplicationContext();
		final Runnable task = new Runnable() {

			@Override
			public final void run() {
				// Each element is used as a String; an exception while building or executing one
				// request is swallowed and the remaining URLs are still sent.
				for (final String url : (Iterable<String>) urls) {
					try {
						final HttpGet request = HttpRequests.createGetRequest(url,
								appContext);
						final HttpResponseHandler responseHandler = new HttpResponseHandler(
								callback);
						HttpExecutor.execute(
								responseHandler,
								new HttpUriRequest[] { request });
					} catch (Exception ignore) {

					}
				}
			}
		};

		// Runs on the main thread, where createGetRequest may construct the WebView.
		new Handler(Looper.getMainLooper()).post(task);
	}

	private static synchronized String getUserAgent() {
		return userAgent;
	}

	private static synchronized void setUserAgent(final String agent) {
		userAgent = agent;
	}

}
