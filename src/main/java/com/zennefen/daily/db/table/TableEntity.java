/*
 * Base for table definitions: subclasses supply create and drop, and the protected helper drops a
 * named table only if it exists; URL and DESCRIPTION are shared column names.
 */
package com.zennefen.daily.db.table;

import android.database.sqlite.SQLiteDatabase;

public abstract class TableEntity {
	public static final String URL = "url";
	public static final String DESCRIPTION = "description";

	public abstract void createTable(SQLiteDatabase db);

	public abstract void dropTable(SQLiteDatabase db);

	protected void dropTable(SQLiteDatabase db, String tableName) {
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
	}
}
