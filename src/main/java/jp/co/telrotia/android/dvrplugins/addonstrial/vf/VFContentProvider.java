/*
 * Exposes the vffiles table of a FileDatabase as a content provider. All state lives in one
 * VirtualFileProvider built in onCreate, and query, insert, update and delete each create the
 * database first if that state holds none. VirtualFileProvider.uriMatcher classifies URIs: match 1
 * is one row whose first path segment is the id, and match 2 is the list. openFile is handed to
 * the same state object.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial.vf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

import app.util.FileDatabase;
import app.util.VirtualFileProvider;

public class VFContentProvider extends ContentProvider
{
	private VirtualFileProvider providerState		= null;

	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		VirtualFileProvider state = providerState;
		if (state.database == null) {
			state.database = new FileDatabase(state.context);
		}
		// Only single-row URIs delete anything; any other URI returns 0.
		if (VirtualFileProvider.uriMatcher.match(uri) == 1) {
			String id = uri.getPathSegments().get(0);
			return state.database.database.delete("vffiles", "_id=?", new String[]{ id });
		}
		return 0;
	}


	public String getType(Uri uri)
	{
		Context context = providerState.context;
		int match = VirtualFileProvider.uriMatcher.match(uri);
		if (match == 1) {
			return "vnd.android.cursor.item/vnd." + context.getPackageName();
		}
		if (match == 2) {
			return "vnd.android.cursor.dir/vnd." + context.getPackageName();
		}
		return null;
	}


	public Uri insert(Uri uri, ContentValues values)
	{
		VirtualFileProvider state = providerState;
		if (state.database == null) {
			state.database = new FileDatabase(state.context);
		}
		long id = state.database.insert(values);
		// A negative id from insert means failure and yields null instead of a row URI.
		if (id < 0L) {
			return null;
		}
		return Uri.parse("content://jp.co.telrotia.android.dvrplugins.addonstrial.vf.vfcontentprovider/" + id);
	}


	public boolean onCreate()
	{
		providerState = new VirtualFileProvider(getContext());
		return providerState.openDatabase();
	}


	public Cursor query(Uri uri, String[] projection, String selection,String[] selectionArgs, String sortOrder)
	{
		VirtualFileProvider state = providerState;
		if (state.database == null) {
			state.database = new FileDatabase(state.context);
		}
		// Every URI other than a single row, unmatched ones included, gets the whole table.
		if (VirtualFileProvider.uriMatcher.match(uri) == 1) {
			String id = uri.getPathSegments().get(0);
			return state.database.queryById(id, projection);
		}
		FileDatabase database = state.database;
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables("vffiles");
		// selection, selectionArgs and sortOrder are not applied to the list query
		return builder.query(database.database, projection, null, null, null, null, null);
	}


	public int update(Uri uri, ContentValues values, String selection,String[] selectionArgs)
	{
		VirtualFileProvider state = providerState;
		String[] args = selectionArgs;
		if (state.database == null) {
			state.database = new FileDatabase(state.context);
		}
		if (VirtualFileProvider.uriMatcher.match(uri) == 1) {
			String id = uri.getPathSegments().get(0);
			// The caller's selection is ANDed with the id inside parentheses, so an OR within it
			// cannot reach other rows. UpdateReceiver's call on .../3 becomes _id = ? AND ( p <> ?
			// OR p IS NULL ), with arguments 3 and the new URI.
			if (selection != null) {
				FileDatabase database = state.database;
				if (selectionArgs == null) {
					args = new String[0];
				}
				String where = "_id = ? AND ( " + selection + " )";
				// the row id goes first, followed by the caller's arguments
				String[] whereArgs = new String[args.length + 1];
				whereArgs[0] = id;
				System.arraycopy(args, 0, whereArgs, 1, args.length);
				return database.database.update("vffiles", values, where, whereArgs);
			}
			return state.database.database.update("vffiles", values, "_id = ?", new String[]{ id });
		}
		// Non-item URIs pass the caller's selection straight through, and a null selection updates
		// every row.
		return state.database.database.update("vffiles", values, selection, selectionArgs);
	}


	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
	{
		return providerState.openFile(uri);
	}


}
