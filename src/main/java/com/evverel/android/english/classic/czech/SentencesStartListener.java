package com.evverel.android.english.classic.czech;

import android.view.View;

/**
 * Listener for starting a purchase from the list Activity.
 */
final class SentencesStartListener implements View.OnClickListener {
    /**
     * This handler's ImpSentences.
     */
    final ImpSentences sentences;

    /**
     * The clicked MyListActivity.
     */
    private final MyListActivity activity;

    /**
     * Creates a new SentencesStartListener.
     * 
     * @param sentencesParam The ImpSentences that owns this listener.
     * @param activityParam The MyListActivity that was clicked.
     */
    SentencesStartListener(ImpSentences sentencesParam,
            MyListActivity activityParam) {
        sentences = sentencesParam;
        activity = activityParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The flag is static, so it applies to every ImpSentences; it is set before the purchase
        // call starts.
        ImpSentences.pendingAutoStart = true;
        sentences.prefs.getCurrentItem().purchaseFromListActivity(
                activity, sentences.prefs);
        sentences.prefs.setNewsShown(true);
        sentences.prefs.setPurchaseFlag(true);
        // Reloads only after the news and purchase flags are set, so the load sees both as true.
        sentences.loadSentences();
    }

}
