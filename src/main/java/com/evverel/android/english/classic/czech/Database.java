/*
 * Wraps one SQLite database and reads sentence counts, sentences, packages and UI texts from it.
 * The constructor builds a DatabaseHelper, which runs createDatabase when versionChanged is true.
 * Queries work only after open() has set db, and close() releases both db and the helper. Methods
 * that return a single value close their own cursors, while the methods that return a Cursor leave
 * it open for the caller.
 */
package com.evverel.android.english.classic.czech;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class Database {

	private DatabaseHelper helper;
	/**
	 * Stays null until open() runs, and every query method dereferences it.
	 */
	private SQLiteDatabase db;
	private final Context context;

	public Database(Context c, boolean versionChanged) {
		context = c;
		helper = new DatabaseHelper(context, versionChanged);
	}

	/**
	 * Returns the single count(*) value, which is 0 for a package with no sentences; -1 comes back
	 * only when rawQuery yields no cursor.
	 */
	public final int countSentences(int idEngPackage) {
		Cursor cursor = db.rawQuery("select count(*) from T_SENTENCE where ENG_PACKAGE_ID=?",
				new String[]{String.valueOf(idEngPackage)});
		int count = -1;
		if(cursor!=null) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		}
		return count;
	}

	/**
	 * Must run before any query, and returns this so a call can be chained, as in new Database(c,
	 * false).open().
	 */
	public final Database open() {
		db = helper.getWritableDatabase();
		return this;
	}

	/**
	 * When no row matches, the key itself is returned, so getText("ANClose") gives "ANClose" if
	 * T_TEXTS lacks that key.
	 */
	public final String getText(String key) {
		Cursor cursor = db.rawQuery("select TEXT from T_TEXTS where KEY=?",
				new String[]{key});
		String text = key;
		if(cursor!=null) {
			if (cursor.getCount() != 0) {
				cursor.moveToFirst();
				text = cursor.getString(0);
			}
			cursor.close();
		}
		return text;
	}

	/**
	 * Unlike getText, a missing key is inserted with defaultText, so later lookups find it; either
	 * the stored TEXT or defaultText is returned.
	 */
	public final String getTextOrInsert(String key, String defaultText) {
		Cursor cursor = db.rawQuery("select TEXT from T_TEXTS where KEY=?",
				new String[]{key});
		String text = defaultText;
		if(cursor!=null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			text = cursor.getString(0);
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			db.execSQL("insert into T_TEXTS (KEY, TEXT) values (?, ?)",
					new Object[]{key, defaultText});
		}
		return text;
	}

	/**
	 * Sentences come back in ORDER_ITEM order, and the caller must close the cursor.
	 */
	public final Cursor getSentences(int engPackageId) {
		return db.rawQuery("select * from T_SENTENCE where ENG_PACKAGE_ID=? order by ORDER_ITEM",
				new String[]{String.valueOf(engPackageId)});
	}

	public final void close() {
		db.close();
		helper.close();
	}

	/**
	 * Keeps only packages whose DT_BUY differs from the empty string, ordered by ENG_PACKAGE_ID.
	 */
	public final Cursor getPurchasedPackages() {
		return db.rawQuery("select * from T_PACKAGE where DT_BUY != '' order by ENG_PACKAGE_ID",
				null);
	}
	
	public final Cursor getPackages() {
		return db.rawQuery("select * from T_PACKAGE order by ORDER_ITEM",
				null);
	}
	
	/**
	 * Grouping by UID returns each distinct UID once, in ascending order.
	 */
	public final Cursor getUids() {
		return db.rawQuery("select UID from T_PACKAGE group by UID order by UID",
				null);
	}
}
