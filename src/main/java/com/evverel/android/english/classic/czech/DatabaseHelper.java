package com.evverel.android.english.classic.czech;

import android.content.Context;

/**
 * Opens the database named "smartlanguage". createDatabase runs only when the app's version changed.
 */
final class DatabaseHelper extends Database2 {

  DatabaseHelper(Context context, boolean versionChanged) {
    super(context, "smartlanguage");
    if (versionChanged) {
      createDatabase();
    }
  }
}
