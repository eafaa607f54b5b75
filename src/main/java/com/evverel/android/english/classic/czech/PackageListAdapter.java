/*
 * Lists packages by mapping each list position to packagesByNumber, whose keys start at 1. getView
 * reuses row views through a PackageViewHolder kept in the view's tag. It fills in each row's
 * label and sentence count and colors the count badge by the package's state.
 */
package com.evverel.android.english.classic.czech;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverel.android.english.classic.french.R;

final class PackageListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	final ImpPackages packages;
	
	public PackageListAdapter(ImpPackages packages, Context context) {
		this.packages = packages;
		this.inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		return packages.packagesByNumber.size();
	}

	public final Object getItem(int position) {
		// The position itself stands in for the item; getView reads the row's data from
		// packagesByNumber instead.
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		PackageViewHolder holder;
		// A new row is inflated and its child views are looked up once. Recycled rows get the same
		// views back from the tag, without another findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_package, null);
			holder = new PackageViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.tvLabel);
			holder.count = (TextView) convertView.findViewById(R.id.tvNumSentences);
			holder.badge = (LinearLayout) convertView.findViewById(R.id.llNumSentences);
			convertView.setTag(holder);
		} else {
			holder = (PackageViewHolder) convertView.getTag();
		}
		
		// Keys are one-based: position 0 reads key 1, position 4 reads key 5. The cast makes the
		// lookup key a boxed Long, not an Integer.
		int p = position + 1;
		PackageItem item = (PackageItem) packages.packagesByNumber.get((long)(p));

		holder.title.setText(item.getLabelCustomText());
		holder.count.setTextColor(Color.WHITE);
		holder.count.setText(" " + String.valueOf(item.getSentenceCountValue()) + " ");
		// A download date takes precedence over bought status, so a package that is bought and
		// downloaded shows the downloaded shape. Only packages that are neither downloaded nor
		// bought show the demo shape.
		if (item.hasDownloadDate()) {
			holder.badge.setBackgroundResource(R.drawable.shape_downloaded);
		} else if (item.isBought()) {
			holder.badge.setBackgroundResource(R.drawable.shape_paid);
		} else {
			holder.badge.setBackgroundResource(R.drawable.shape_demo);
		}
		
	    return convertView;

	}

	
	
	
}
