package com.evverel.android.english.classic.czech;

import android.view.View;

/**
 * OnClickListener (Purchase button)
 */
final class Upsale3PurchaseListener implements View.OnClickListener {

    /** {@link ActUpsale3} */
    final ActUpsale3 upsale;

    /**
     * @param upsale {@link ActUpsale3}
     */
    Upsale3PurchaseListener(ActUpsale3 upsale) {
        this.upsale = upsale;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        this.upsale.purchase(upsale.text4);
    }
}
