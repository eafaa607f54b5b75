/*
 * Refreshes the karaoke buttons when message code 3 arrives; every other code is dropped without
 * effect.
 */
package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

final class KaraokeMessageHandler extends Handler {

  final ImpKaraoke karaoke;

  KaraokeMessageHandler(ImpKaraoke karaoke) {
    this.karaoke = karaoke;
  }

  public final void handleMessage(Message msg) {        
    switch (msg.what) {
    case 3:
      this.karaoke.updateButtons();
      break;
    default:
      break;
    }
  }
}
