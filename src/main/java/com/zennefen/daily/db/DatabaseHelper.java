/*
 * Opens the "zennefen" SQLite database at schema version 4. It creates every listed table on first
 * open, and when the version rises it drops and recreates them, which discards all stored rows.
 */
package com.zennefen.daily.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "zennefen";
	/**
	 * Raising this number makes onUpgrade wipe and rebuild every table on existing installs.
	 */
	private static final int DB_VERSION = 4;


	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public DatabaseHelper(Context context) {
		this(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		TableFactory.createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			TableFactory.dropTables(db);
			TableFactory.createTables(db);
		}

	}

}
