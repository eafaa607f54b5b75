package com.evverel.android.english.classic.czech;

import android.view.View;

/**
 * Handler for the second click.
 */
final class SentencesSecondClickListener implements View.OnClickListener {

    /**
     * This listener's ImpSentences.
     */
    final ImpSentences sentences;

    /**
     * Creates a new SentencesSecondClickListener.
     * 
     * @param sentencesParam The ImpSentences that owns this listener.
     */
    SentencesSecondClickListener(ImpSentences sentencesParam) {
        sentences = sentencesParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Buys all packages; the clicked view is not used.
        ImpSentences.buyAllPackages(sentences);
    }

}
