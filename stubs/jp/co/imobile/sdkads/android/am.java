// Stand-in for the i-mobile SDK (not the real library): the state of the SDK's ad controller.
package jp.co.imobile.sdkads.android;

public enum am {
    START
}
