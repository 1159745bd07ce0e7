package app.util;

import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.metadata.internal.AppVisibleCustomProperties;

import java.util.Collections;

/**
 * Drive metadata fields, keyed by their property names.
 */
public final class DriveFileFields {

    /**
     * Indicates whether this file was viewed.
     *
     * Type: {@code Boolean}
     */
    public static final MetadataField<Boolean> IS_VIEWED =
				new BooleanField("isViewed", 4300000);

    /**
     * Indicates whether a thumbnail is available for this file.
     *
     * Type: {@code Boolean}
     */
    public static final MetadataField<Boolean> HAS_THUMBNAIL =
            new BooleanField("hasThumbnail", 4300000);

    /**
     * The file's extension.
     *
     * Type: {@code String}
     */
    public static final MetadataField<String> FILE_EXTENSION =
            new StringMetadataField("fileExtension", 4300000);

    /**
     * The drive id of the resource.
     *
     * Type: {@link DriveId}
     */
    public static final MetadataField<DriveId> DRIVE_ID = DriveIdMetadataKey.INSTANCE;

    /**
     * A unique identifier of the resource.
     *
     * Type: {@code String}
     */
    public static final MetadataField<String> UNIQUE_IDENTIFIER =
            new StringMetadataField("uniqueIdentifier", 5000000);

    /**
     * The file's web content link.
     *
     * Type: {@code String}
     */
    public static final MetadataField<String> WEB_CONTENT_LINK =
            new StringMetadataField("webContentLink", 4300000);

    /**
     * The file's web view link.
     *
     * Type: {@code String}
     */
    public static final MetadataField<String> WEB_VIEW_LINK =
            new StringMetadataField("webViewLink", 4300000);

    /**
     * The file's alternate link.
     * Type: {@code String}
     */
    public static final MetadataField<String> ALTERNATE_LINK =
            new StringMetadataField("alternateLink", 4300000);

    /**
     * Whether this file is restricted.
     *
     * Type: {@code Boolean}
     */
    public static final MetadataField<Boolean> IS_RESTRICTED =
				new BooleanField("isRestricted", 4300000);

    /**
     * Whether this file is trashed
     *
     * Type: {@code Boolean}
     */
    public static final TrashedField TRASHED =
            new TrashedField("trashed", 4100000);

    /**
     * The title of this file.
     *
     * Type: {@code String}
     */
    public static final TitleField TITLE =
            new TitleField("title", 4100000);

    /**
     * The mime type of this file.
     *
     * Type: {@code String}
     */
    public static final MimeTypeField MIME_TYPE =
            new MimeTypeField("mimeType", 4100000);

    /**
     * The size of this file.
     *
     * Type: {@code Long}
     */
    public static final MetadataField<Long> FILE_SIZE =
            new LongMetadataField("fileSize", 4300000);

    /**
     * The quota bytes used by this file.
     *
     * Type: {@code Long}
     */
    public static final QuotaBytesUsedField QUOTA_BYTES_USED =
            new QuotaBytesUsedField("quotaBytesUsed", 4300000);

    /**
     * Whether this file is starred by the user.
     *
     * Type: {@code Boolean}
     */
    public static final StarredField STARRED =
            new StarredField("starred", 4100000);

    /**
     * The description of this file.
     *
     * Type: {@code String}
     */
    public static final MetadataField<String> DESCRIPTION =
            new StringMetadataField("description", 4300000);

    /**
     * An {@link AppVisibleCustomProperties} instance containing public properties.
     */
    public static final AppVisibleCustomPropertiesField APP_VISIBLE_CUSTOM_PROPERTIES =
            new AppVisibleCustomPropertiesField(5000000);

    /**
     * Declaring TypedMetadata<AppVisibleCustomProperties> lets this field be passed where that
     * typed interface is required.
     */
    public static final class AppVisibleCustomPropertiesField extends IntMetadataField
            implements TypedMetadata<AppVisibleCustomProperties> {
        public AppVisibleCustomPropertiesField(int minVersion) {
            super(5000000);
        }
    }

    /**
     * The file's original filename. Type: String.
     */
    public static final MetadataField<String> ORIGINAL_FILENAME =
            new StringMetadataField("originalFilename", 4300000);

    /**
     * Whether the file is copyable.
     *
     * Type: {@code Boolean}
     */
    public static final MetadataField<Boolean> IS_COPYABLE =
            new BooleanField("isCopyable", 4300000);

    /**
     * The parents of this file.
     *
     * Type: {@link DriveId}
     */
    public static final ParentsField PARENTS =
            new ParentsField("parents", 4100000);

    /**
     * ComparableMetadata makes this field, like TITLE, acceptable wherever a
     * ComparableMetadata<Long> is required.
     */
    public static final class QuotaBytesUsedField extends LongMetadataField
            implements ComparableMetadata<Long> {
        public QuotaBytesUsedField(String name, int minVersion) {
            super("quotaBytesUsed", 4300000);
        }
    }

    public static final class StarredField extends BooleanField
            implements TypedMetadata<Boolean> {
        public StarredField(String key, int minVersion) {
            super("starred", 4100000);
        }
    }

    /**
     * ReferenceMetadata<DriveId> makes PARENTS acceptable wherever a DriveId reference field is
     * required.
     */
    public static final class ParentsField extends ResourceMetadataField<DriveId>
            implements ReferenceMetadata<DriveId> {
        public ParentsField(String name, int minVersion) {
            super("parents", 4100000);
        }
    }

    /**
     * Whether this file is editable. Type: Boolean.
     */
    public static final MetadataField<Boolean> IS_EDITABLE =
            new BooleanField("isEditable", 4100000);

    public static final MetadataField<Boolean> IS_TRASHABLE =
            new BooleanField("isTrashable", 4400000);

    public static final class TrashedField extends BooleanField
            implements TypedMetadata<Boolean> {
        public TrashedField(String key, int minVersion) {
            super("trashed", 4100000);
        }
    }

    public static final class TitleField extends StringMetadataField
            implements TypedMetadata<String>, ComparableMetadata<String> {
        public TitleField(String name, int minVersion) {
            super("title", 4100000);
        }
    }

    public static final class MimeTypeField extends StringMetadataField
            implements TypedMetadata<String> {
        public MimeTypeField(String name, int minVersion) {
            super("mimeType", 4100000);
        }
    }

    /**
     * Nested classes are initialized on their own, so declaring this class ahead of IS_PINNED has
     * no effect on initialization order.
     */
    public static final class IsPinnedField extends BooleanField
            implements TypedMetadata<Boolean> {
        public IsPinnedField(String key, int minVersion) {
            super("isPinned", 4100000);
        }
    }

    /**
     * Whether the file is pinned.
     *
     * Type: {@code Boolean}
     */
    public static final IsPinnedField IS_PINNED =
            new IsPinnedField("isPinned", 4100000);

    public static final MetadataField<Boolean> IS_APP_DATA =
            new BooleanField("isAppData", 4300000);

    /**
     * Whether the resource has been shared.
     *
     * Type: {@code Boolean}
     */
    public static final MetadataField<Boolean> IS_SHARED =
            new BooleanField("isShared", 4300000);

    /**
     * The resource's thumbnail.
     *
     * Type: {@link BitmapTeleporter}
     */
    public static final MetadataField<BitmapTeleporter> THUMBNAIL =
            new CollectionMetadataField<BitmapTeleporter>("thumbnail", Collections.emptySet(),
                    Collections.emptySet(), 4400000) {
            };

    /**
     * The file's embed link.
     *
     * Type: {@code String}
     */
    public static final MetadataField<String> EMBED_LINK =
            new StringMetadataField("embedLink", 4300000);

    /**
     * The owner names for the resource.
     *
     * Type: {@code String} values
     */
    public static final MultiValueMetadata<String> OWNER_NAMES =
            new OwnerNamesField("ownerNames", 4300000);

    /**
     * The indexable text of the file.
     *
     * Type: {@code String}
     */
    public static final MetadataField<String> INDEXABLE_TEXT =
            new StringMetadataField("indexableText", 4300000);

}
