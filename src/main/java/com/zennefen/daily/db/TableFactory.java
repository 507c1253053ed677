/*
 * Builds and tears down the schema by reflection. Each simple name in TABLES_CLASS_NAME is
 * prefixed with TableEntity's package, then loaded and instantiated through its no-argument
 * constructor. Its createTable or dropTable method is then invoked with the database. Creation
 * stops at the first exception and prints its stack trace, while dropping skips only the failing
 * class and goes on.
 */
package com.zennefen.daily.db;

import android.database.sqlite.SQLiteDatabase;

import com.zennefen.daily.db.table.TableEntity;

import java.lang.reflect.Method;

public class TableFactory {
	/**
	 * Tables are created and dropped in this order, and a table class is built only if it is named
	 * here.
	 */
	public final static String[] TABLES_CLASS_NAME = {
			"TableInfoChannel","TableTopNews",
			"TableWeiboList","TableWeiboListImage"
			 };
			

	public final static void createTables(SQLiteDatabase db) {
		TableFactory.class.getPackage().getName();
		try {
			for (String className : TABLES_CLASS_NAME) {
				// For example, "TableInfoChannel" becomes
				// com.zennefen.daily.db.table.TableInfoChannel.
				className = new StringBuilder(TableEntity.class.getPackage()
						.getName()).append(".").append(className).toString();

				Class<?> tableClass = Class.forName(className);

				Method method = tableClass.getMethod("createTable",
						new Class[] { SQLiteDatabase.class });
				method.invoke(tableClass.newInstance(), new Object[] { db });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	public final static void dropTables(SQLiteDatabase db) {
		for (String className : TABLES_CLASS_NAME) {
			try {
				className = new StringBuilder().append(
						TableEntity.class.getPackage().getName()).append(".")
						.append(className).toString();

				Class<?> tableClass = Class.forName(className);

				Method method = tableClass.getMethod("dropTable",
						new Class[] { SQLiteDatabase.class });
				method.invoke(tableClass.newInstance(), new Object[] { db });
			} catch (Exception e) {
			}
		}
		return;
	}
}
