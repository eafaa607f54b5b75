package com.evverel.android.english.classic.czech;

import android.content.DialogInterface;

/**
 * Dismisses the dialog on click.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

    /**
     * This listener's ImpSentences.
     */
    final ImpSentences sentences;

    /**
     * Creates a new DismissDialogListener.
     * 
     * @param sentencesParam The ImpSentences that owns this listener.
     */
    DismissDialogListener(ImpSentences sentencesParam) {
        sentences = sentencesParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.DialogInterface$OnClickListener#onClick(android.content
     * .DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Closes whichever dialog was clicked; which and the owning ImpSentences are not used, so
        // it suits any button.
        dialog.dismiss();
    }

}
