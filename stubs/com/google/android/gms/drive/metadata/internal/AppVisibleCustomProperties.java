package com.google.android.gms.drive.metadata.internal;

/**
 * Stand-in for the Drive custom properties; DriveFileFields uses only its type.
 */
public final class AppVisibleCustomProperties {
}
