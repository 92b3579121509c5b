/*
 * SQLiteOpenHelper that stores a width and height for each channel index in one table. The
 * context-only constructor opens "data_repository_db" at version 1. onCreate builds the table;
 * onUpgrade drops and rebuilds it, so stored sizes are lost when the version rises. Inserts keep
 * the first size recorded for a channel, lookups return {0,0} when none exists, and a delete
 * clears every row.
 */
package com.Evtatro.tvapp.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evmero.common.utils.LogUtils;

public class SqliteManager extends SQLiteOpenHelper{

	private final static String channelIndex="channelIndex";
	private final static String width="width";
	private final static String height="height";
	private static String tableName="channel_screen_info";
	private static String tableFileName="data_repository_db";
	private static int version = 1;
	/**
	 * The primary key on channelIndex allows at most one row per channel.
	 */
	private static final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS "+
			tableName +" (channelIndex integer primary key unique,width integer,height integer)";

	public SqliteManager(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);

	}
	public SqliteManager(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	public SqliteManager(Context context) {
		super(context, tableFileName,null, version,null);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
		db.execSQL("DROP TABLE IF EXISTS " + tableName);  
		onCreate(db);  
	}  

	public void insertChannelScreenInfos(int index, int w, int h) {
		SQLiteDatabase readableDatabase = getReadableDatabase();
		// An empty column array selects all columns, and the limit "1" stops after one match; the
		// readable database is used only to check whether the row exists.
		Cursor query = readableDatabase.query(tableName, new String[]{},channelIndex+"=?",new String[]{""+index},null,null,null,"1");
		boolean exists = query.moveToFirst();
		query.close();
		// keep the first stored size of a channel
		if(exists) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(channelIndex, index);
		values.put(width,w);
		values.put(height, h);
		// insert returns the new row id, or -1 on failure; the value is only logged.
		long insert = getWritableDatabase().insert(tableName, null, values);
		LogUtils.d(LogUtils.TAG, "SqliteManager--insertChannelScreenInfos insert="+insert);
	}

	public int[] getChannelScreenInfo(int index) {
		Cursor query = getReadableDatabase().query(tableName, new String[]{},channelIndex+"=?",new String[]{""+index},null,null,null,"1");
		boolean found = query.moveToFirst();
		LogUtils.d(LogUtils.TAG, "SqliteManager--getChannelScreenInfo index="+index+" b="+found);
		if(!found) {
			query.close();
			// {0,0} means no row was found, which a caller cannot tell apart from a stored 0x0
			// size.
			return new int[]{0,0};
		}
		// getColumnIndex finds width and height because the query selected all columns.
		int w = query.getInt(query.getColumnIndex(width));
		int h = query.getInt(query.getColumnIndex(height));
		query.close();
		return new int[]{w,h};
	}

	public void deleteChannelScreenInfo() {
		// A null where clause deletes every row; the return value is the number of rows removed.
		int delete = getWritableDatabase().delete(tableName, null, null);
		LogUtils.d(LogUtils.TAG, "SqliteManager--deleteChannelScreenInfo delete="+delete);
	}
}
