/*
 * Holds one package row's title, sentence count and badge views, so the adapter can refill
 * recycled rows without searching for them again.
 */
package com.evverel.android.english.classic.czech;

import android.widget.LinearLayout;
import android.widget.TextView;

final class PackageViewHolder {
	TextView title;
	TextView count;
	LinearLayout badge;
	final PackageListAdapter adapter;
	
	PackageViewHolder(PackageListAdapter adapter) {
		this.adapter = adapter;
	}
}
