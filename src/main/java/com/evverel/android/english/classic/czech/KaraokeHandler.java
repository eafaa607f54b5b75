/*
 * Dispatches karaoke messages. Codes 101 and 8 both refresh the buttons. Code 10 sends message 1
 * to the uiHandler of whichever of myActivity and myListActivity is non-null, or to both if both
 * are set. Other codes are ignored.
 */
package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

final class KaraokeHandler extends Handler {

  final ImpKaraoke karaoke;

  KaraokeHandler(ImpKaraoke karaoke) {
    this.karaoke = karaoke;
  }
  
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 101:
      karaoke.updateButtons();
      break;
    case 8:
      karaoke.updateButtons();
      break;
    case 10:
      if (karaoke.myActivity != null) {
        karaoke.myActivity.uiHandler.sendEmptyMessage(1);
      }
      if (karaoke.myListActivity != null) {
        karaoke.myListActivity.uiHandler.sendEmptyMessage(1);
      }
      break;
    default:
      break;
    }
  }

}
