// Stand-in for the i-mobile SDK (not the real library): the display state of an ad container.
package jp.co.imobile.sdkads.android;

public enum j {
    DISPLAING
}
