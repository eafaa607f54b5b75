package com.evverel.android.english.classic.czech;

import android.view.View;

/**
 * Listener for the first click.
 */
final class SentencesFirstClickListener implements View.OnClickListener {
    /**
     * This listener's ImpSentences.
     */
    final ImpSentences sentences;

    /**
     * Creates a new SentencesFirstClickListener.
     * 
     * @param sentencesParam The ImpSentences that owns this listener.
     */
    SentencesFirstClickListener(ImpSentences sentencesParam) {
        sentences = sentencesParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Buys the current package; the clicked view is not used.
        ImpSentences.buyCurrentPackage(sentences);
    }

}
