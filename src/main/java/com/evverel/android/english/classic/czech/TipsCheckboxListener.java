package com.evverel.android.english.classic.czech;

import android.view.View;

/**
 * Checkbox listener.
 */
final class TipsCheckboxListener implements View.OnClickListener {

    /**
     * This listener's ImpTips.
     */
    final ImpTips tips;

    /**
     * Creates a new TipsCheckboxListener.
     * 
     * @param tipsParam The ImpTips that owns this listener.
     */
    TipsCheckboxListener(ImpTips tipsParam) {
        tips = tipsParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Saved on every click, so the stored choice always matches the checkbox, whichever way
        // the screen is left.
        tips.prefs.setShowTips(tips.displayGuideCheck.isChecked());
    }

}
