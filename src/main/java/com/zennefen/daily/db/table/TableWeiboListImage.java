/*
 * Defines the web_image table, pairing a text thumbnail_pic column with an image_data blob column
 * that stores raw bytes.
 */
package com.zennefen.daily.db.table;

import android.database.sqlite.SQLiteDatabase;

public class TableWeiboListImage extends TableEntity {

	public static final String TABLE_IMAGE = "web_image";
	public static final String THUMBNAIL_PIC = "thumbnail_pic";
	public static final String IMAGEDATA = "image_data";

	@Override
	public void createTable(SQLiteDatabase db) {
		String sql = "create table " + TABLE_IMAGE + "(" + THUMBNAIL_PIC + " text,"
				+ IMAGEDATA + " blob);";
		db.execSQL(sql);
	}

	@Override
	public void dropTable(SQLiteDatabase db) {

	}

}
