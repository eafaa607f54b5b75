package com.evverel.android.english.classic.czech;

import android.content.DialogInterface;

/**
 * Handler undertaking a dismiss after a click.
 */
final class DismissDialogClickListener implements
        DialogInterface.OnClickListener {

    /**
     * This ImpSettings.
     */
    final ImpSettings settings;

    /**
     * Creates a new DismissDialogClickListener.
     * 
     * @param settingsParam
     *            The ImpSettings that owns this listener.
     */
    DismissDialogClickListener(ImpSettings settingsParam) {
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
        // Dismisses the clicked dialog for any button index; the ImpSettings reference is not used
        // here.
        dialog.dismiss();
    }

}
