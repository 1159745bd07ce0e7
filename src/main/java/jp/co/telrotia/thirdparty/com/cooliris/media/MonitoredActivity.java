/*
 * Activity that forwards its start, stop and destroy events to every listener in a public list,
 * calling each in list order after the framework's own handling. Callers register by adding to the
 * list directly; the no-op listener supplies empty versions of all three callbacks to extend.
 */
package jp.co.telrotia.thirdparty.com.cooliris.media;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class MonitoredActivity extends Activity {
	public final ArrayList<LifecycleListener> listeners = new ArrayList<LifecycleListener>();
	
	public static class NoopLifecycleListener implements LifecycleListener {
		@Override public void onActivityStarted() {}
		@Override public void onActivityStopped() {}
		@Override public void onActivityDestroyed() {}
	}
	
	public static interface LifecycleListener {
	    public void onActivityStarted();
	    public void onActivityStopped();
	    public void onActivityDestroyed();
	}
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Listeners are iterated but not notified on creation.
		for (LifecycleListener listener : this.listeners) {
		}
	}
	
	@Override protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, so listeners see the activity already torn down by the
		// framework.
		for (LifecycleListener listener : this.listeners) {
			listener.onActivityDestroyed();
		}
	}
	
	@Override protected void onStart() {
		super.onStart();
		for (LifecycleListener listener : this.listeners) {
			listener.onActivityStarted();
		}
	}
	
	@Override protected void onStop() {
		super.onStop();
		for (LifecycleListener listener : this.listeners) {
			listener.onActivityStopped();
		}
	}
}
