package com.evverel.android.english.classic.czech;

import android.view.View;

/**
 * Handler for user finish.
 */
final class TipsFinishListener implements View.OnClickListener {
    /**
     * The ImpTips that owns this handler.
     */
    final ImpTips tips;

    /**
     * Creates a new TipsFinishListener.
     * 
     * @param tipsParam
     *            The ImpTips that owns this handler.
     */
    TipsFinishListener(ImpTips tipsParam) {
        tips = tipsParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Closes the tips screen; the checkbox choice is already saved on each of its clicks.
        tips.finish();
    }
}
