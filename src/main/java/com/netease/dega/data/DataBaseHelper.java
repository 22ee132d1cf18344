package com.netease.dega.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.dega.DataEaseGA;
import com.netease.dega.usual.Logger;

/**
 * High level access to raw data and information.
 * 
 */
final class DataBaseHelper extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "_dega_"
			+ DataEaseGA.getAppId() + ".db";

	// table name
	protected static final String TABLE_NAME = "event_log";

	// table columns
	protected static final String FIELD_ID = "_id";
	/**
	 * Each row stores one encrypted log. A tag of 0 marks rows that SqliteWriter.select picks up;
	 * other tag values are set through update.
	 */
	protected static final String FIELD_LOG = "log_data";
	protected static final String FIELD_TAG = "tag";

	DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * The file name includes the app id as it was when the class was loaded, so DataBaseHelper
	 * must not be loaded before init sets appId.
	 */
	DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {

		if (!db.isOpen()) {
			Logger.e("DatabaseUtils", "Database Not Open");
			return;
		}
		String CREATE_EVENT_LOG_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
				+ FIELD_ID + " INTEGER PRIMARY KEY autoincrement,"
				+ FIELD_LOG + " TEXT, " + FIELD_TAG + " INTEGER)";

		db.beginTransaction();

		// create table
		db.execSQL(CREATE_EVENT_LOG_TABLE);

		// This call sets the maximum size on the database in use while it is being created.
		db.setTransactionSuccessful();
		db.endTransaction();

		// Set Maximum Size to 1MB(1024*1024)
		db.setMaximumSize(1048576);

	}

	/**
	 * The size limit holds only for the connection that sets it, so each open sets it again.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		db.setMaximumSize(1048576);
	}

	/**
	 * With version 1 there is nothing to migrate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
