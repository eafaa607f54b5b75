package com.evverel.android.english.classic.czech;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * OnClickListener (text2 line): opens the upsale's link in an app that views URLs.
 */
final class Upsale4LinkClickListener implements View.OnClickListener {

    /** {@link ActUpsale4} */
    final ActUpsale4 upsale;

    /**
     * @param upsale {@link ActUpsale4}
     */
    Upsale4LinkClickListener(ActUpsale4 upsale) {
        this.upsale = upsale;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        this.upsale.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.upsale.link)));
    }
}
