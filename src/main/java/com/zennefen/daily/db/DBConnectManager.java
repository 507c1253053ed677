/*
 * Holds one process-wide SQLite helper plus cached reader and writer handles, all built lazily.
 * The helper is created with the context stored by initDBConnector, so that call must come before
 * the first get. All getters and closeDB are synchronized on the class, so they run one at a time.
 */
package com.zennefen.daily.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBConnectManager {
	private static Context mContext = null;
	private static DatabaseHelper mDBHelper = null;
	private static SQLiteDatabase mDBWriter = null;
	private static SQLiteDatabase mDBReader = null;

	public static void initDBConnector(Context context) {
		mContext = context;
	}

	public synchronized static SQLiteDatabase getDBWriter() {
		// A handle that was closed elsewhere is replaced by asking the helper again, rather than
		// being returned closed.
		if (mDBWriter == null || !mDBWriter.isOpen()) {
			mDBWriter = getDBHelper().getWritableDatabase();
		}
		return mDBWriter;
	}

	public synchronized static SQLiteDatabase getDBReader() {
		if (mDBReader == null || !mDBReader.isOpen()) {
			mDBReader = getDBHelper().getReadableDatabase();
		}
		return mDBReader;
	}

	public synchronized static DatabaseHelper getDBHelper() {
		if (null == mDBHelper) {
			mDBHelper = new DatabaseHelper(mContext);
		}

		return mDBHelper;
	}

	public synchronized static void closeDB() {
		if (mDBWriter != null && mDBWriter.isOpen() && !mDBWriter.isDbLockedByOtherThreads()) {
			mDBWriter.close();
		}
		// The field is cleared even when the close is skipped, so the next getter fetches a fresh
		// handle.
		mDBWriter = null;

		if (mDBReader != null && mDBReader.isOpen() && !mDBReader.isDbLockedByOtherThreads()) {
			mDBReader.close();
		}
		mDBReader = null;

		if (mDBHelper != null) {
			mDBHelper.close();
		}
		mDBHelper = null;
	}

}
