/*
 * Defines the info_channel table: thirteen columns, all declared as text, with no primary key or
 * constraints, so duplicate rows and nulls are accepted. The public constants are the column names
 * other code uses.
 */
package com.zennefen.daily.db.table;

import android.database.sqlite.SQLiteDatabase;

public class TableInfoChannel extends TableEntity {

	public static final String TABLE_NAME = "info_channel";
	/**
	 * The column is named "id", not after the constant, so queries should go through the constant.
	 */
	public static final String CHANNEL_ID = "id";
	public static final String PARENT_ID = "parent_id";
	public static final String NAME = "name";
	public static final String NAME_EXTEND = "name_extend";
	public static final String E_NAME = "e_name";
	public static final String AVATAR = "avatar";
	public static final String CLICK_AVATAR = "click_avatar";
	public static final String IS_CHILD = "is_child";
	public static final String REDIRECT_TYPE = "redirect_type";
	public static final String MENU_TYPE = "menu_type";
	/**
	 * The column is named children_show_type, without the menu prefix its constant carries.
	 */
	public static final String MENU_CHILDREN_SHOW_TYPE = "children_show_type";
	public static final String TIMESTAMP = "timestamp";
	public static final String IS_SELECTED = "is_selected";

	@Override
	public void createTable(SQLiteDatabase db) {
		// TIMESTAMP and IS_SELECTED are text columns, so sorting on them is textual: for example,
		// "10" sorts before "9".
		String sql = "create table " + TABLE_NAME + " ( " + CHANNEL_ID
				+ " text, " + PARENT_ID + " text, " + NAME + " text, "
				+ NAME_EXTEND + " text, " + E_NAME + " text, " + AVATAR
				+ " text, " + CLICK_AVATAR + " text, " + IS_CHILD + " text, "
				+ REDIRECT_TYPE + " text, " + MENU_TYPE + " text, "
				+ MENU_CHILDREN_SHOW_TYPE + " text, " + TIMESTAMP + " text, "
				+ IS_SELECTED + " text );";
		db.execSQL(sql);
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		dropTable(db, TABLE_NAME);
	}

}
