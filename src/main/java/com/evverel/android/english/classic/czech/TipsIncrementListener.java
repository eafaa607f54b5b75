package com.evverel.android.english.classic.czech;

import android.view.View;

/**
 * Handler to move to the next page.
 */
final class TipsIncrementListener implements View.OnClickListener {

    /**
     * This listener's ImpTips.
     */
    final ImpTips tips;

    /**
     * Creates a new TipsIncrementListener.
     * 
     * @param tapeParam
     *            The ImpTips that owns this listener.
     */
    TipsIncrementListener(ImpTips tapeParam) {
        tips = tapeParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The page is incremented first, so updatePage always sees the new value.
        tips.page++;
        tips.updatePage();
    }
}
