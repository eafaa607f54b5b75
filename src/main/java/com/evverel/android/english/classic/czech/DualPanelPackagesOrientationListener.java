/*
 * Watches device rotation for ActDualPanelPackages. It refreshes packagesImpl only when the
 * is_portrait resource value differs from the stored wasPortrait, then records the new value.
 */
package com.evverel.android.english.classic.czech;

import android.content.Context;
import android.view.OrientationEventListener;

import com.evverel.android.english.classic.french.R;

final class DualPanelPackagesOrientationListener extends OrientationEventListener {
    
    /** {@link ActDualPanelPackages} */
    final ActDualPanelPackages packages;
    
    /**
     * @param packages {@link ActDualPanelPackages}
     * @param context {@link Context}
     */
    DualPanelPackagesOrientationListener(ActDualPanelPackages packages, Context context) {
        super(context);
        this.packages = packages;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.OrientationEventListener#onOrientationChanged(int)
     */
    @Override
    public final void onOrientationChanged(int orientation) {
        // The angle argument is ignored and the resource value decides. Events arrive often, so
        // the comparison keeps refresh from running on each one.
        final boolean isPortrait = this.packages.getResources().getBoolean(R.bool.is_portrait);
        if (isPortrait != this.packages.wasPortrait) {
            this.packages.packagesImpl.refresh();
            this.packages.wasPortrait = isPortrait;
        }
    }
}
