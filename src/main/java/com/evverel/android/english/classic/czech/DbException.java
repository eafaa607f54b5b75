/*
 * An SQLiteException that also carries the Database2 instance it was raised for.
 */
package com.evverel.android.english.classic.czech;

import android.database.sqlite.SQLiteException;

public final class DbException extends SQLiteException 
{
	final Database2 owner;
	
	public DbException(Database2 owner, String error) {
		super(error);
		this.owner = owner;
	}

}
