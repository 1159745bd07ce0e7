// Stand-in for the i-mobile SDK (not the real library): the ad orientation, under the class name
// that the callers write.
package jp.co.imobile.sdkads.android;

public enum ImobileSdkAd$AdOrientation {
    AUTO
}
