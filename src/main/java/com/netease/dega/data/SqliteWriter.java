/*
 * Keeps encrypted log strings in the event_log table and lets callers pick, tag, reset and delete
 * rows. Insert stores each row with tag 0. The select methods return only tag-0 rows, and update
 * can give chosen rows another tag so they drop out of those queries. Reset puts every row back to
 * tag 0. The helper is made when the class loads, so DataEaseGA must be initialized first, since
 * both the context and the database name come from it.
 */
package com.netease.dega.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.dega.DataEaseGA;
import com.netease.dega.http.HttpUtils;
import com.netease.dega.log.BaseLog;
import com.netease.dega.usual.Logger;

/**
 * SqliteWriter, read and write data from sqlite
 * 
 */
public class SqliteWriter {

	private static DataBaseHelper dbHelper = new DataBaseHelper(DataEaseGA.getAppContext());

	/**
	 * insert log
	 */
	public static long insert(String log) {
		// 日志过长就不写数据库了
		String encrypLog = Encrypter.encrypt(log);
		// Text that HttpUtils judges too long is dropped and 0 is returned, with nothing written.
		if (HttpUtils.isTooLong(log, encrypLog)) {
			return 0;
		}
		long insertedRows = 0L;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(DataBaseHelper.FIELD_LOG, encrypLog);
		cv.put(DataBaseHelper.FIELD_TAG, 0);

		// Inserting Row
		insertedRows = db.insert(DataBaseHelper.TABLE_NAME, null, cv);

		return insertedRows;
	}

	public static long insert(BaseLog log) {
		return insert(log.toString());
	}

	/**
	 * select the log whose tag is 0.
	 */
	public static Cursor select() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The caller owns the returned cursor and must close it.
		return db.query(DataBaseHelper.TABLE_NAME, new String[] {
				DataBaseHelper.FIELD_ID, DataBaseHelper.FIELD_LOG },
				DataBaseHelper.FIELD_TAG + "=0", null, null, null, null);
	}

	public static Cursor selectAll() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return db.query(DataBaseHelper.TABLE_NAME, new String[] {
				DataBaseHelper.FIELD_ID, DataBaseHelper.FIELD_LOG,
				DataBaseHelper.FIELD_TAG }, null, null, null, null, null);
	}

	/**
	 * select the log whose tag is 0, just specified number
	 */
	public static Cursor selectLimit(int num) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Ordered by _id ascending, so the oldest num pending rows come first.
		return db.query(DataBaseHelper.TABLE_NAME, new String[] {
				DataBaseHelper.FIELD_ID, DataBaseHelper.FIELD_LOG },
				DataBaseHelper.FIELD_TAG + "=0", null, null, null,
				DataBaseHelper.FIELD_ID, String.valueOf(num));
	}

	/**
	 * update tag with specified id
	 */
	public static void update(String ids, int tagValue) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DataBaseHelper.FIELD_TAG, tagValue);
		// ids is a comma-separated list spliced into the SQL as written; for example "3,4,7" gives
		// "_id in (3,4,7)".
		db.update(DataBaseHelper.TABLE_NAME, cv, DataBaseHelper.FIELD_ID
				+ " in (" + ids + ")", null);
	}

	/**
	 * delete log with specified id
	 */
	public static void delete(String ids) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(DataBaseHelper.TABLE_NAME, DataBaseHelper.FIELD_ID + " in ("
				+ ids + ")", null);
	}

	public static void delete() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(DataBaseHelper.TABLE_NAME, null, null);
	}

	public static void reset() {
		// reset tag value.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DataBaseHelper.FIELD_TAG, 0);
		// A null where clause updates every row.
		db.update(DataBaseHelper.TABLE_NAME, cv, null, null);
	}

	/**
	 * Logs the row count and then each row's id, data and tag through Logger.d.
	 */
	protected static void printTable() {

		StringBuilder sb = new StringBuilder();
		Cursor cursor = selectAll();
		Logger.d("size=", String.valueOf(cursor.getCount()));
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Logger.d("_id=", String.valueOf(cursor.getInt(0)), " log="
					+ cursor.getString(1) + " tag=",
					String.valueOf(cursor.getInt(2)));
			sb.append(cursor.getInt(0)).append(",");
			cursor.moveToNext();
		}
		cursor.close();
	}
}
