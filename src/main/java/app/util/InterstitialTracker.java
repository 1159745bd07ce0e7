package app.util;

import android.app.Activity;
import android.widget.Toast;

public final class InterstitialTracker {
  public InterstitialTracker(Activity activity, String placement) {
    super();
    this.enabled = true;
    this.activityRef = new ActivityContextRef(activity);
    this.message = placement;
  }

  /**
   * No ad is loaded. At most a toast naming the placement is shown, and only while
   * DebugFlags.enabled is set.
   */
  public final void showInterstitial() {
    // Only shows a notice while the debug flag is set.
    if (DebugFlags.enabled.get()) {
      // A referent that is null or not an Activity shows nothing.
      final Object referent = this.activityRef.reference.get();
      final Activity activity =
          (referent instanceof Activity) ? (Activity) referent : null;
      if (activity != null && this.message != null) {
        // runOnUiThread makes the toast run on the UI thread even when called from another thread.
        activity.runOnUiThread(new ToastHelper.ToastRunnable(activity,
            "Showing interstitial: " + this.message, Toast.LENGTH_SHORT));
      }
    }
  }

  /** Whether interstitials are enabled; always set to true. */
  private final boolean enabled;
  /** Reference to the activity. */
  private final ActivityContextRef activityRef;
  
  /** Placement name shown in the notice. */
  private final String message;

}
