/* Stand-in for the Play services bitmap carrier; only its type is used (DriveFileFields.THUMBNAIL). */
package com.google.android.gms.common.data;

public final class BitmapTeleporter {
}
