package com.evverel.android.english.classic.czech;

import android.content.DialogInterface;

/**
 * Empty handler to deal with User clicks.
 */
final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * This handler's ImpSettings.
     */
    final ImpSettings settings;

    /**
     * Creates a new EmptyDialogClickListener.
     * 
     * @param settingsParam
     *            The ImpSettings that owns this EmptyDialogClickListener.
     */
    EmptyDialogClickListener(ImpSettings settingsParam) {
        // onClick does nothing; AlertDialog buttons still close the dialog through the default
        // handling.
        settings = settingsParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.DialogInterface.OnClickListener#onClick(android.content
     * .DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }

}
