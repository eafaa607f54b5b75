package com.evverel.android.english.classic.czech;

import android.view.View;

/**
 * OnClickListener (Close button)
 */
final class Upsale3CloseListener implements View.OnClickListener {

    /** {@link ActUpsale3} */
    final ActUpsale3 upsale;

    /**
     * @param upsale {@link ActUpsale3}
     */
    Upsale3CloseListener(ActUpsale3 upsale) {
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
