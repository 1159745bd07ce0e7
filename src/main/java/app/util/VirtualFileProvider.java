/*
 * Resolves content Uris whose path is a single number to a read-only file descriptor for the file
 * stored under that id in a FileDatabase. openFile looks up the row, reads its "p" column as a
 * Uri, opens it directly as a File when BitmapLoader maps it to one, and otherwise through the
 * ContentResolver.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public final class VirtualFileProvider {

	/**
	 * Code 1 matches a single numeric segment and code 2 matches "list", alone or plus one segment;
	 * openFile serves only code 1.
	 */
	public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
        uriMatcher.addURI("jp.co.telrotia.android.dvrplugins.addonstrial.vf.vfcontentprovider", "#", 1);
        uriMatcher.addURI("jp.co.telrotia.android.dvrplugins.addonstrial.vf.vfcontentprovider", "list/*", 2);
        uriMatcher.addURI("jp.co.telrotia.android.dvrplugins.addonstrial.vf.vfcontentprovider", "list", 2);
    }
    
    public FileDatabase database;
    
    public final Context context;
    
    public VirtualFileProvider(final Context context) {
    	this.context = context;
    }
	
	/**
	 * Reports whether a FileDatabase could be built; openFile builds one itself if it is still
	 * null.
	 */
	public final boolean openDatabase() {
        try {
        	database = new FileDatabase(this.context);
			return true;
		} catch (Exception e) {
		}
        return false;
	}
    

	public final ParcelFileDescriptor openFile(final Uri uri) throws FileNotFoundException {
    	if (this.database == null) {
    		this.database = new FileDatabase(this.context);
    	}
    	
    	final int matchedCode = uriMatcher.match(uri);
    	
    	switch (matchedCode) {
    	case 1: {
    		// The one path segment is the numeric id matched by code 1.
    		final String id = uri.getPathSegments().get(0);
    		
    		Cursor cursor = null;

			try {
				cursor = this.database.queryById(id,
						FileDatabase.COLUMNS);
				if (cursor == null || ! cursor.moveToFirst()) {
					throw new FileNotFoundException(uri.toString());
				}
				final String pathUriString = cursor.getString(cursor
						.getColumnIndex("p"));

				// A row without a path yields null rather than an exception.
				if (pathUriString == null) {
					return null;
				}

				final Uri pathUri = Uri.parse(pathUriString);
				
				final ContentResolver contentResolver = this.context.getContentResolver();
				
				final File file = BitmapLoader.getFileFromUri(contentResolver, pathUri);
				
				ParcelFileDescriptor descriptor;
				
				if (file != null) {
					descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
					
				}
				else {
					descriptor = contentResolver.openFileDescriptor(pathUri, "r");
				}
				
				return descriptor;
			}
			finally {
				// The cursor is closed on every path, including the throw above.
				if (cursor != null) {
					cursor.close();
				}
			}
    	}
    	default:
    		throw new FileNotFoundException();
    	}
    	
    }
    
}
