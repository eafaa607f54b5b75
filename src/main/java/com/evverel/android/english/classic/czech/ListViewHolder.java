/*
 * Groups one row's layout, title, subtitle, progress bar and icon views, and keeps the
 * DownloadAdapter given at construction; the view fields start null.
 */
package com.evverel.android.english.classic.czech;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ListViewHolder 
{
	final DownloadAdapter parent;
	ListViewHolder(DownloadAdapter parent) {this.parent = parent;}
	
	LinearLayout layout;
	TextView titleView;
	TextView subtitleView;
	ProgressBar progressBar;
	ImageView iconView;
}
