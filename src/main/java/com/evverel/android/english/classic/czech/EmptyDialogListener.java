package com.evverel.android.english.classic.czech;

import android.content.DialogInterface;

/**
 * Empty handler for a dialog button.
 */
final class EmptyDialogListener implements DialogInterface.OnClickListener {
    /**
     * This handler's ImpSettings.
     */
    final ImpSettings settings;
    
    /**
     * Creates a new EmptyDialogListener.
     * 
     * @param settingsParam The ImpSettings that owns this EmptyDialogListener.
     */
    EmptyDialogListener(ImpSettings settingsParam) {
        // onClick does nothing; the button still closes the dialog through AlertDialog's default
        // handling.
        settings = settingsParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.DialogInterface$OnClickListener#onClick(android.content
     * .DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int button) {

    }

}
