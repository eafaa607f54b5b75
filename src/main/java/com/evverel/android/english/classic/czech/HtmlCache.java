/*
 * Saves HTML fragments as files in the app's private "html" directory and returns file URLs for
 * them. Each file is named after its token plus ".html". saveHtml and getUrl both go through
 * fileFor, so the same token always maps to the same file.
 */
package com.evverel.android.english.classic.czech;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

// A class to remember some html file on disk and return its URL
public final class HtmlCache {
	
	File dir;
	
	public HtmlCache(Context context) {
		dir = context.getDir("html", Context.MODE_PRIVATE);
	}
	
	private File fileFor(String token) {
		return new File(dir, token + ".html");
	}
	
	public final String getUrl(String token) {
		// Stays null when the path cannot form a URL, so callers get null instead of an exception.
		String url = null;
		File f = fileFor(token);
		try {
			url = f.toURL().toString();
		} catch (MalformedURLException e) {}
		return url;
	}
	
	public final void saveHtml(String token, String html) {
		// The fragment is wrapped in a fixed page shell that declares UTF-8 content before it is
		// written.
		html = "<html><body>\n<head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"></head>\n" + html + "</body></html>\n";
		try {
			File f = fileFor(token);
			FileOutputStream outputStream = new FileOutputStream(f);
			try {
				outputStream.write(html.getBytes());
			} finally {
				outputStream.close();
			}
		} catch (IOException e) {
		}
	}

}
