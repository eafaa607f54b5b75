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
     * @param tipsParam
     *            The ImpTips that owns this listener.
     */
    TipsIncrementListener(ImpTips tipsParam) {
        tips = tipsParam;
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
