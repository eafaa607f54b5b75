package com.evverel.android.english.classic.czech;

import android.view.View;

/**
 * Handler to move to the previous page.
 */
final class TipsDecrementListener implements View.OnClickListener {
    /**
     * This handler's ImpTips.
     */
    final ImpTips tips;

    /**
     * Creates a new TipsDecrementListener.
     * 
     * @param tipsParam The ImpTips that owns this listener.
     */
    TipsDecrementListener(ImpTips tipsParam) {
        tips = tipsParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The page is decremented first, so updatePage always sees the new value.
        tips.page--;
        tips.updatePage();
    }
}
