package com.evverel.android.english.classic.czech;

import android.content.DialogInterface;

/**
 * Finish the current MyListActivity.
 */
final class FinishActivityListener2 implements DialogInterface.OnClickListener {

    /**
     * This handler's ImpSentences.
     */
    final ImpSentences sentences;

    /**
     * Creates a new FinishActivityListener2.
     * 
     * @param sentencesParam The ImpSentences which owns this handler.
     */
    FinishActivityListener2(ImpSentences sentencesParam) {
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
        // Ends the owning ImpSentences for any button index; which is not checked, so attach it
        // only to buttons meant to leave.
        sentences.finish();
    }

}
