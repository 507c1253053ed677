/*
 * Defines the sinaWeibo table with nine columns, seven declared text and two declared integer
 * (REPOSTS_COUNT and COMMENTS_COUNT), with no key or constraints.
 */
package com.zennefen.daily.db.table;

import android.database.sqlite.SQLiteDatabase;

public class TableWeiboList extends TableEntity {

	public static final String TABLE_NAME = "sinaWeibo";

	/**
	 * The constant CREATE_AT maps to the column created_at, with a "d".
	 */
	public static final String CREATE_AT = "created_at";
	public static final String IDSTR = "idstr";
	public static final String TEXT = "text";
	public static final String SOURCE = "source";
	public static final String THUMBNAIL_PIC = "thumbnail_pic";
	public static final String BMIDDLE_PIC = "bmiddle_pic";
	public static final String ORIGINAL_PIC = "original_pic";
	public static final String REPOSTS_COUNT = "reposts_count";
	public static final String COMMENTS_COUNT = "comments_count";


	@Override
	public void dropTable(SQLiteDatabase db) {
		dropTable(db, TABLE_NAME);
	}

	@Override
	public void createTable(SQLiteDatabase db) {

		// Integer affinity on the two count columns lets them sort numerically, unlike the text
		// columns, where "10" sorts before "9".
		String sql = "create table " + TABLE_NAME + "(" + CREATE_AT + " text,"
				+ IDSTR + " text," + TEXT + " text," + SOURCE + " text,"
				+ THUMBNAIL_PIC + " text," + BMIDDLE_PIC + " text,"
				+ ORIGINAL_PIC + " text," + REPOSTS_COUNT + " integer,"
				+ COMMENTS_COUNT + " integer);";

		db.execSQL(sql);
	}
}
