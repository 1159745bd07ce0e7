/* Stand-in for the Drive id type; only its type is used (DriveFileFields.DRIVE_ID). */
package com.google.android.gms.drive;

public final class DriveId {
}
