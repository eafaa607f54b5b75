/*
 * Runs splash-screen actions by message code. 0 starts the next activity and 1 shows a
 * not-enough-space dialog. 256, 257 and 258 show, advance and hide the copy progress bar, and
 * AssetUtil.copyAssets sends 257 after each asset.
 */
package com.evverel.android.english.classic.czech;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

final class SplashHandler extends Handler {

    /** reference to {@link ActSplash} */
    final ActSplash splash;

    /**
     * @param splash reference to {@link ActSplash}
     */
    SplashHandler(ActSplash splash) {
        this.splash = splash;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // open the first screen
                ActSplash.startNextActivity(this.splash);
                break;
            case 1:
                // not enough space dialog
                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        this.splash.context);
                // The dialog cannot be cancelled; its only button finishes the splash activity
                // through SplashDialogClickListener.
                builder
                        .setMessage(
                                Html
                                        .fromHtml(this.splash.database
                                                .getText("ANFirstLaunchNotEnoughSpace")))
                        .setCancelable(false).setPositiveButton(
                                this.splash.database.getText("ANClose"),
                                new SplashDialogClickListener(this));
                final AlertDialog dialog = builder.create();
                dialog.show();
                break;
            // baseProgress and loadProgress swap visibility here, and 258 swaps them back and
            // zeroes the bar.
            case 256:
                // progress init
                this.splash.baseProgress.setVisibility(View.GONE);
                this.splash.loadProgress.setVisibility(View.VISIBLE);
                this.splash.loadProgress.setProgress(0);
                break;
            // Multiplies before dividing so integer math keeps precision: max 100 with 3 of 40
            // copied gives 300 / 40 = 7, where dividing 3 / 40 first would give 0.
            case 257:
                // progress update
                this.splash.loadProgress
                        .setProgress(this.splash.loadProgress.getMax()
                                * AssetUtil.copiedCount
                                / AssetUtil.totalCount);
                break;
            case 258:
                // progress clear
                this.splash.baseProgress.setVisibility(View.VISIBLE);
                this.splash.loadProgress.setProgress(0);
                this.splash.loadProgress.setVisibility(View.GONE);
                break;
        }
    }
}
