/*
 * Serves cached crop images as read-only files; query, insert, update, delete and getType return
 * null or 0. openFile takes a crop path segment from the URI and schedules a cache cleanup through
 * the AlarmScheduler built in onCreate. It then opens the matching cache file read-only.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial;

import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

import app.util.AlarmScheduler;
import app.util.ImageCropper;

public class CropProvider extends ContentProvider {

	private AlarmScheduler alarmScheduler;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
		alarmScheduler = new AlarmScheduler(alarmManager);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String mediaUrl;
		// A URI without a crop segment returns null without scheduling cleanup.
		if ((mediaUrl = ImageCropper.getCropPathSegment(uri)) == null) {
			return null;
		}
		// Cleanup is scheduled before the file lookup, so it is scheduled even when no cache file
		// is found.
		ImageCropper.scheduleCacheCleanup(alarmScheduler, getContext(), 60);
		File toReadFile;
		if ((toReadFile = ImageCropper.getCacheFile(getContext(), mediaUrl)) == null) {
			return null;
		}
		// The file is opened read-only, whatever mode the caller asked for.
		return ParcelFileDescriptor.open(toReadFile, ParcelFileDescriptor.MODE_READ_ONLY);
	}
}
