package com.evverel.android.english.classic.czech;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Opens a database whose tables and data come from the asset smartlanguage.sql: plain SQL, each
 * statement ends with ';' at the end of a line. The script drops its tables first, so running it
 * again replaces them.
 */
public class Database2 extends SQLiteOpenHelper {

	private final Context context;

	public Database2(Context context, String name) {
		super(context, name, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		runScript(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Replaces the tables with the bundled ones, after an install of another version.
	 */
	public final void createDatabase() {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			runScript(db);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private void runScript(SQLiteDatabase db) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open("smartlanguage.sql"), "UTF-8"));
			StringBuilder statement = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// "--" comment lines are skipped
				if (line.startsWith("--")) {
					continue;
				}
				statement.append(line).append('\n');
				if (line.trim().endsWith(";")) {
					db.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new DbException(this, "smartlanguage.sql: " + e.getMessage());
		}
	}
}
