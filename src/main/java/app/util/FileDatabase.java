/*
 * Wraps a SQLite file, vffiles.db, that holds one table, vffiles, with integer primary key _id and
 * text columns n and p. The constructor opens it through the nested helper, which creates the
 * table on first open and drops and recreates it on upgrade. queryById and insert both work
 * through the public database field.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

public final class FileDatabase
{

	public static final String[] COLUMNS =
		{
		        "_id", "n", "p"
		};

	private FileDbHelper helper;

	public SQLiteDatabase database;

	public FileDatabase(Context context)
	{
		this.helper = new FileDbHelper(context, "vffiles.db", 1);
		this.database = this.helper.getReadableDatabase();
	}

	public final Cursor queryById(String fileId, String[] columns)
	{
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables("vffiles");
		String[] args =
			{
				fileId
			};
		// The id is bound as a parameter; the caller owns the returned cursor and must close it.
		return builder.query(database, columns, "_id = ?", args, null, null, null);
	}

	public final long insert(ContentValues values)
	{
		try
		{
			// Returns the new row id, or -1 when the insert throws, for example on a duplicate
			// _id.
			return this.database.insertOrThrow("vffiles", null, values);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	static final class FileDbHelper extends SQLiteOpenHelper
	{

		FileDbHelper(Context context, String database, int version)
		{
			super(context, database, null, 1);
		}

		@Override
		public final void onCreate(SQLiteDatabase db)
		{
			db.execSQL("create table vffiles (_id integer, n text, p text, primary key(_id))");
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// An upgrade discards every stored row.
			db.execSQL("drop table if exists vffiles");
			this.onCreate(db);
		}
	}

}
