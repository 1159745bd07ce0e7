// Stand-in for the i-mobile SDK (not the real library): the reason codes its callers name.
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason {
    UNKNOWN
}
