/*
 * Backs the download list with the app's purchase queue: the row count and each row's data are
 * read from the queue every time the list asks, so nothing is cached here but the views. Each new
 * row is inflated from item_download and its child views are kept in a ListViewHolder stored as
 * the row's tag, so a recycled row skips the lookups. getView fills the label and progress bar,
 * then picks a status text and icon from the item's integer state, taking the texts from
 * download.database by key. refresh only asks the list to redraw, so the queue must already hold
 * the new state when it is called.
 */
package com.evverel.android.english.classic.czech;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evverel.android.english.classic.french.R;

/**
 * Shows a set of downloads so far.
 */
final class DownloadAdapter extends BaseAdapter {

    /**
     * This adapter's list Activity.
     */
    final ActDownload download;

    /**
     * LayoutInflater to prepare the list display.
     */
    private LayoutInflater inflater;

    /**
     * Creates a new DownloadAdapter.
     * 
     * @param downloadParam
     *            The ActDownload which owns this DownloadAdapter.
     * @param context
     *            The Context associated with the owning Activity.
     */
    public DownloadAdapter(ActDownload downloadParam, Context context) {
        download = downloadParam;
        // The inflater comes from the given Context, not from the activity field, so both must
        // belong to the same screen.
        inflater = LayoutInflater.from(context);
    }

    /**
     * Updates the display in the case of changes.
     */
    public final void refresh() {
        // Redo the status items.
        notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        // Read fresh on each call, so after refresh the row count follows the queue's current
        // size.
        return download.app.getPurchaseQueue().size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        // The position itself is the item, so callers get an Integer and not the queued
        // PackageItem.
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so they shift when the queue's order changes.
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder;
        // Only a new row pays for inflation and the five lookups; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_download, null);
            holder = new ListViewHolder(this);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.llRow);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tvLabel);
            holder.subtitleView = (TextView) convertView
                    .findViewById(R.id.tvStatus);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.pbDownload);
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivStatus);
            // The tag is what the else branch reads back, so every row this adapter inflates
            // carries a ListViewHolder.
            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }

        // A null item keeps whatever a recycled view last showed.
        PackageItem listElement = download.app.getPurchaseQueue()
                .getPurchase(position);
        if (listElement != null) {
            holder.titleView.setText(listElement
                    .getLabelCustomText());
            // The total size is the bar's maximum and the bytes so far its value; for example,
            // 2,000,000 total and 500,000 done shows a bar one quarter full.
            holder.progressBar.setMax(listElement
                    .getDownloadSizeValue());
            holder.progressBar.setProgress(listElement
                    .getDownloadedBytesValue());
            // States 0 to 4 are normal steps of a download and the negative states select an error
            // text key; only state 1 depends on another condition.
            switch (listElement.getState()) {
            case 0:
                holder.subtitleView.setText(download.database
                        .getText("ANDownloadStartLabel"));
                holder.iconView.setImageDrawable(download.getResources().getDrawable(R.drawable.download1));
                break;
            case 4:
                // Stored texts use "%@" as a placeholder, which is swapped for "%s" so
                // String.format can insert the formatted total size; "Done %@" becomes "Done %s"
                // before filling.
                holder.subtitleView.setText(String.format(
                        download.database.getText("ANDownloadFinish").replace("%@", "%s"),
                        AssetUtil.formatSize(listElement
                                .getDownloadSizeValue())));
                holder.iconView.setImageDrawable(download.getResources().getDrawable(R.drawable.download2));
                break;
            case 2:
                // Shows progress as done/total, with both numbers passed through
                // AssetUtil.formatSize.
                holder.subtitleView.setText(AssetUtil.formatSize(listElement
                        .getDownloadedBytesValue())
                        + "/"
                        + AssetUtil.formatSize(listElement
                                .getDownloadSizeValue()));
                holder.iconView.setImageDrawable(download.getResources().getDrawable(R.drawable.download1));
                break;
            case 1:
                // The waiting text shows only while a download is running; otherwise the
                // subtitle is cleared so a recycled row shows nothing stale.
                if (download.app.isDownloading()) {
                    holder.subtitleView.setText(download.database
                            .getText("ANDownloadWaiting"));
                } else {
                    holder.subtitleView.setText("");
                }
                holder.iconView.setImageDrawable(download.getResources().getDrawable(R.drawable.download1));
                break;
            case -5:
                holder.subtitleView.setText(download.database
                        .getText("ANErrorGetPackageNoName"));
                holder.iconView.setImageDrawable(download.getResources().getDrawable(R.drawable.download1));
                break;
            case -3:
                holder.subtitleView.setText(download.database
                        .getText("ANErrorGetPackageNotAvailable"));
                holder.iconView.setImageDrawable(download.getResources().getDrawable(R.drawable.download1));
                break;
            case -1:
                holder.subtitleView.setText(download.database
                        .getText("ANErrorNetworkAvailibity"));
                holder.iconView.setImageDrawable(download.getResources().getDrawable(R.drawable.download1));
                break;
            case -4:
                holder.subtitleView.setText(download.database
                        .getText("ANErrorGetPackageNoSpace"));
                holder.iconView.setImageDrawable(download.getResources().getDrawable(R.drawable.download1));
                break;
            case -2:
                // Same placeholder swap as the finished case, here filled with the item's message
                // text.
                holder.subtitleView.setText(String.format(
                        download.database.getText("ANErrorUnknown").replace("%@", "%s"),
                        listElement.getMessageValue()));
                holder.iconView.setImageDrawable(download.getResources().getDrawable(R.drawable.download1));
                break;
            case 3:
                holder.subtitleView.setText(download.database
                        .getText("ANDownloadUnarchive"));
                holder.iconView.setImageDrawable(download.getResources().getDrawable(R.drawable.download1));
                break;
            default:
                // An unlisted state shows its raw number, so state 7 reads "status:7?"; no icon is
                // set here, so the row keeps whichever icon it had before.
                holder.subtitleView.setText("status:"
                        + listElement.getState() + "?");
                break;
            }
        }
        return convertView;
    }

}
