package com.google.android.gms.drive;

/**
 * Stand-in for the Drive id type; only its type is used (DriveFileFields.DRIVE_ID).
 */
public final class DriveId {
}
