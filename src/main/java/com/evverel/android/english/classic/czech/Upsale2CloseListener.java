package com.evverel.android.english.classic.czech;

import android.view.View;

/**
 * OnClickListener (Close button)
 */
final class Upsale2CloseListener implements View.OnClickListener {

    /** {@link ActUpsale2} */
    final ActUpsale2 upsale;

    /**
     * @param upsale {@link ActUpsale2}
     */
    Upsale2CloseListener(ActUpsale2 upsale) {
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
