package com.evverel.android.english.classic.czech;

import android.content.Intent;
import android.view.View;

/**
 * Listener for an attempt to open the help screen.
 */
final class OpenHelpListener implements View.OnClickListener {
    
    /**
     * This handler's ImpSettings.
     */
    final ImpSettings settings;

    /**
     * Creates a new OpenHelpListener.
     * 
     * @param settingsParam The ImpSettings that owns this listener.
     */
    OpenHelpListener(ImpSettings settingsParam) {
        settings = settingsParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Builds the intent from the clicked view's context but starts it through the settings
        // object.
        Intent intent = new Intent(v.getContext(), ActHelp.class);
        settings.startActivity(intent);
    }

}
