package com.evverel.android.english.classic.czech;

import android.view.View;

/**
 * OnClickListener (Close button)
 */
final class Upsale1CloseListener implements View.OnClickListener {

    /** {@link ActUpsale1} */
    final ActUpsale1 upsale;

    /**
     * @param upsale {@link ActUpsale1}
     */
    Upsale1CloseListener(ActUpsale1 upsale) {
        this.upsale = upsale;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        this.upsale.finish();
    }
}
