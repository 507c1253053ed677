/*
 * Defines the top_news SQLite table and creates or drops it through the TableEntity base methods.
 */
package com.zennefen.daily.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * 头条新闻：id、标题、图片地址、摘要、类型、栏目和时间戳，全部为文本列
 */
public class TableTopNews extends TableEntity {

	public static final String TABLE_NAME = "top_news";
	public static final String NEWS_ID = "id";
	public static final String TITLE = "title";
	public static final String TYPE = "type";
	public static final String TAG_ID = "tagid";
	public static final String TIMESTAMP = "timestamp";

	@Override
	public void createTable(SQLiteDatabase db) {
		// URL and DESCRIPTION come from TableEntity. The table has no primary key or constraints,
		// so several rows for one id are accepted.
		String sql = "create table " + TABLE_NAME + " ( " + NEWS_ID + " text, "
				+ TITLE + " text, " + URL + " text, " + DESCRIPTION + " text, "
				+ TYPE + " text, " + TAG_ID + " text, " + TIMESTAMP + " text );";
		db.execSQL(sql);
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		dropTable(db, TABLE_NAME);
	}

}
