/* Stand-in for a Drive SDK metadata type (not served by any registry): the resource's drive id. */
package app.util;

import com.google.android.gms.drive.DriveId;

public final class DriveIdMetadataKey extends MetadataField<DriveId> {
    public static final DriveIdMetadataKey INSTANCE = new DriveIdMetadataKey();

    private DriveIdMetadataKey() {
        super("driveId", 4100000);
    }
}
