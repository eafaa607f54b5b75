package com.evverel.android.english.classic.czech;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * OnClickListener (picture): opens the upsale's link in an app that views URLs.
 */
final class Upsale2PictClickListener implements View.OnClickListener {

    /** {@link ActUpsale2} */
    final ActUpsale2 upsale;

    /**
     * @param upsale {@link ActUpsale2}
     */
    Upsale2PictClickListener(ActUpsale2 upsale) {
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
