package com.google.android.gms.common.data;

/**
 * Stand-in for the Play services bitmap carrier; only its type is used (DriveFileFields.THUMBNAIL).
 */
public final class BitmapTeleporter {
}
