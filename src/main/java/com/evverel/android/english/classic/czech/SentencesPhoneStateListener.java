package com.evverel.android.english.classic.czech;

import android.telephony.PhoneStateListener;

/**
 * Phone state listener
 * <p>
 * 電話状態監視リスナ<br>
 * Passes call state changes to the karaoke implementation of
 * {@link ActDualPanelSentences}.
 */
final class SentencesPhoneStateListener extends PhoneStateListener {
    
    /** reference to {@link ActDualPanelSentences} */
    final ActDualPanelSentences sentences;
    
    /**
     * @param sentences reference to {@link ActDualPanelSentences}
     */
    SentencesPhoneStateListener(ActDualPanelSentences sentences) {
        this.sentences = sentences;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.telephony.PhoneStateListener#onCallStateChanged(int, java.lang.String)
     */
    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        this.sentences.karaokeImpl.onCallState(state);
    }
}
