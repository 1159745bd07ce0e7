/*
 * No-op base for ad lifecycle callbacks covering ready, show, click, dismiss, close and failure,
 * so subclasses override only the events they handle.
 */
package app.util;

import jp.co.imobile.sdkads.android.FailNotificationReason;

public class AdEventListener {
    public void onAdCloseCompleted() {
    }

    public void onAdShowCompleted() {
    }

    public void onDismissAdScreen() {
    }

    public void onAdReadyCompleted() {
    }

    public void onAdCliclkCompleted() {
    }

    public void onFailed(FailNotificationReason failNotificationReason) {
    }
}
