package com.evverel.android.english.classic.czech;

import android.content.DialogInterface;

/**
 * OnClick Listener
 */
final class SplashDialogClickListener implements DialogInterface.OnClickListener {
    
    /** reference to {@link SplashHandler} */
    final SplashHandler splashHandler;
    
    /**
     * @param splashHandler reference to {@link SplashHandler}
     */
    SplashDialogClickListener(SplashHandler splashHandler) {
        this.splashHandler = splashHandler;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface , int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.splashHandler.splash.finish();
    }
}
