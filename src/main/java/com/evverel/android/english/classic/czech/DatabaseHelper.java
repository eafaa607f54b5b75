package com.evverel.android.english.classic.czech;

import android.content.Context;

/**
 * Opens the database named "smartlanguage". createDatabase runs only for the paid build.
 */
final class DatabaseHelper extends Database2 {

  DatabaseHelper(Context context, boolean isPaid) {
    super(context, "smartlanguage");
    if (isPaid) {
      createDatabase();
    }
  }
}
