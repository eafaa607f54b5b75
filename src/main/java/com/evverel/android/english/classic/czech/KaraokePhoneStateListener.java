package com.evverel.android.english.classic.czech;

import android.telephony.PhoneStateListener;

/**
 * Phone state listener
 * <p>
 * 電話状態監視リスナ（カラオケ用）<br>
 * Passes call state changes to the karaoke implementation of
 * {@link ActKaraoke}.
 */
final class KaraokePhoneStateListener extends PhoneStateListener {
    
    /** reference to {@link ActKaraoke} */
    final ActKaraoke karaoke;
    
    /**
     * @param karaoke {@link ActKaraoke}
     */
    KaraokePhoneStateListener(ActKaraoke karaoke) {
        this.karaoke = karaoke;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.telephony.PhoneStateListener#onCallStateChanged(int, java.lang.String)
     */
    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        this.karaoke.karaokeImpl.onCallState(state);
    }
}
