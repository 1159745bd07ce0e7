/*
 * Builds a one-time session-start event for an app. When no app id is stored yet, it saves the
 * configured id in preferences, stores session data, initializes AppInfo and queues an event
 * carrying the encoded custom params, the app id and the device id. Once an id is stored, it
 * returns null.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.inmobi.commons.analytics.db.AnalyticsEvent;
import com.inmobi.commons.analytics.db.AnalyticsFunctions;

import java.util.Map;

public final class SessionEventProvider extends AnalyticsFunctions {
	private Context context;

	private String appId;

	private Map<String, String> customParams;

	public SessionEventProvider(Context context, String appId,
			Map<String, String> customParams) {
		this.context = context;
		this.appId = appId;
		this.customParams = customParams;
	}

	private AnalyticsEvent createSessionEvent() {
		// A stored id means setup already ran, so later calls do nothing and return null.
		if (AppInfo.getStoredAppId(this.context) != null) {
			return null;
		}
		AppInfo.appId = this.appId;

		final String key = "APP_ID";
		final String value = AppInfo.appId;
		SharedPreferences sharedPreferences = AppInfo.prefs(this.context);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit is synchronous, so the id is saved before the session is stored and AppInfo
		// initialized.
		editor.commit();

		AppInfo.storeSession(this.context);
		AppInfo.init(this.context);

		AnalyticsEvent evt = new AnalyticsEvent("ss");

		if (this.customParams != null) {
			evt.ᐝ = EventEncoder.encode(this.customParams);
		}

		evt.ˎ = AppInfo.getStoredAppId(this.context);
		evt.ˏ = AppInfo.getDeviceId(this.context);
		evt.ﾞ = AppInfo.getDeviceId(this.context);
		// A queueing failure is swallowed, and the event is still returned.
		try {
			EventQueue.getInstance().enqueue(evt);
		} catch (final Exception ignored) {
		}
		return evt;
	}

	@Override
	public final AnalyticsEvent ˊ() {
		return createSessionEvent();
	}
}
