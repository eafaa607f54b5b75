package com.evverel.android.english.classic.czech;

/**
 * Implemented by screens that the package queue tells of each change.
 */
public interface Callback {

    void onQueueChanged();

}
