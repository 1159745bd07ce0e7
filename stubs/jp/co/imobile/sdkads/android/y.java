// Stand-in for the i-mobile SDK (not the real library): the failure its calls throw, with its reason.
package jp.co.imobile.sdkads.android;

public class y extends Exception {
    private final FailNotificationReason reason;

    public y(FailNotificationReason reason) {
        super(String.valueOf(reason));
        this.reason = reason;
    }

    public FailNotificationReason a() {
        return reason;
    }
}
