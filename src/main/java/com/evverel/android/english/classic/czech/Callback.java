package com.evverel.android.english.classic.czech;

/**
 * Implemented by classes that can open a log writer when asked.
 */
public interface Callback {

    void openLogWriter();

}
