/*
 * Builds and launches a support mail on its own thread. It gathers an app info file and every file
 * in the log directory. When the SD card is mounted, these are attached as file URIs; otherwise
 * their lines are pasted into the body. Finally it opens a chooser and marks attached files,
 * except the current log file, for deletion when the VM exits.
 */
package com.evverel.android.english.classic.czech;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

final class SendCommentThread extends Thread {
  private final MyActivity myActivity;
  final AboutSendCommentListener parent;

  SendCommentThread(AboutSendCommentListener aboutSendCommentListener, MyActivity myActivity) {
    this.parent = aboutSendCommentListener;
    this.myActivity = myActivity;
  }

  public final void run() {
    Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
    // Html.fromHtml turns the localized HTML text into styled text, and concatenation keeps only
    // its plain characters.
    String message = Html.fromHtml(this.parent.about.strings.getText("ANMailSendCommentText")) + "\r\n\r\n";
    emailIntent.setType("text/plain");
    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, this.parent.about.strings.getText("ANMailSendCommentSubject"));
    ArrayList<Uri> uris = new ArrayList<Uri>();
    File logDir = this.myActivity.getLogDir();
    File appInfo = new File(this.parent.about.writeAppInfo());
    if (appInfo.exists()) {
      // With the SD card unmounted, the info file's text goes into the body under a fileinfo
      // heading, followed by a logs heading for the log lines appended below.
      if (this.myActivity.isSdCardMounted()) {
        uris.add(Uri.fromFile(appInfo));
      } else{
        message += "\n\n\n*** fileinfo ***\n";
        try {
          InputStream fin = new FileInputStream(appInfo); 
          BufferedReader reader = new BufferedReader(new InputStreamReader(fin));
          String line;
          while ((line = reader.readLine()) != null) {
            message += "\n" + line;
          }
          reader.close();
          fin.close();
        } catch (IOException e) { 
        }
        message += "\n\n\n*** logs ***\n";
      }
    }
    for (String child : logDir.list()) {
      // Each log is handled like the info file: attached when mounted, otherwise appended line by
      // line. If a read fails, the lines read before the error stay in the message.
      File logBookFile = new File(logDir + "/" + child);
      if (this.myActivity.isSdCardMounted()) {
        uris.add(Uri.fromFile(logBookFile));
      } else {
        try {
          InputStream fin = new FileInputStream(logBookFile);
          BufferedReader reader = new BufferedReader(new InputStreamReader(fin));
          String line;
          while ((line = reader.readLine()) != null) {
            message += "\n" + line;
          }
          reader.close();
          fin.close();
        } catch (IOException e) { 
        }
      }
    }
    emailIntent.putExtra(Intent.EXTRA_TEXT, message);
    // The stream extra is set only when mounted, so the empty URI list is never attached in the
    // inline case.
    if (this.myActivity.isSdCardMounted()) {
      emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
    }
    this.parent.about.startActivity(Intent.createChooser(emailIntent, this.parent.about.strings.getText("ANMailSendComment")));
    // Attached files other than the current log are scheduled with deleteOnExit, so they are
    // removed only when the VM ends, not after sending. The current log is matched by exact path
    // string.
    String logToKeep = this.myActivity.getLogFile().getPath();
    for (Uri uri : uris) {
      String p = uri.getPath();
      if (p != null) {
        File f = new File(p);
        if (f.exists()) {
          if (logToKeep.compareTo(p) != 0) {
            f.deleteOnExit();
          }
        }
      }
    }
  }
}
