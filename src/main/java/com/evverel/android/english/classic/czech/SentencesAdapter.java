package com.evverel.android.english.classic.czech;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverel.android.english.classic.french.R;

/**
 * Gets the View that will display the data at the specified location in the
 * data set. You can either create a View manually or inflate it from an XML
 * layout file.
 */

final class SentencesAdapter extends BaseAdapter {

    /**
     * This ImpSentences.
     */
    final ImpSentences sentences;

    /**
     * LayoutInflater giving the layout for a list item.
     */
    private LayoutInflater inflater;

    /**
     * Creates a new SentencesAdapter.
     * 
     * @param sentencesParam The ImpSentences that owns this SentencesAdapter.
     * @param context The Context associated with this list.
     */
    public SentencesAdapter(ImpSentences sentencesParam, Context context) {
        sentences = sentencesParam;
        inflater = LayoutInflater.from(context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        // The row count is the live size of the sentences map, so change the map before notifying
        // the list.
        return sentences.sentences.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        // Returns the position itself, not the data; callers must look up the PackageTexts in the
        // sentences map.
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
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
        SentenceViewHolder holder;
        // A row is inflated and its views cached in the tag only when no recycled view is
        // supplied.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sentence, null);
            holder = new SentenceViewHolder(this);
            holder.rowLayout = (RelativeLayout) convertView
                    .findViewById(R.id.llRow1);
            holder.textView = (TextView) convertView.findViewById(R.id.tvText);
            holder.goView = (TextView) convertView.findViewById(R.id.tvGo);
            convertView.setTag(holder);
        } else {
            holder = (SentenceViewHolder) convertView.getTag();
        }
        // Keys are 1-based, so position 0 reads key 1. The long cast makes the key box to Long
        // rather than Integer.
        PackageTexts listElement = sentences.sentences
                .get((long) (position + 1));
        // Pipe characters are shown as spaces; order 3 with text "a|b" displays as "3. a b".
        holder.textView.setText(listElement.getOrderItem() + ". "
                + listElement.getText1().replace("|", " "));
        if (listElement.isActive()) {
            holder.textView.setTextColor(sentences.getResources().getColor(
                    R.color.list_item_txt));
            holder.goView.setTextColor(sentences.getResources().getColor(
                    R.color.list_item_txt));
        } else {
            holder.textView.setTextColor(sentences.getResources().getColor(
                    R.color.list_item_txt_disabled));
            holder.goView.setTextColor(sentences.getResources().getColor(
                    R.color.list_item_txt_disabled));
        }
        // A highlight needs both sales allowed and this row selected; every other row is set
        // transparent, which clears recycled highlights.
        if (sentences.prefs.isSalesAllowed()
                && sentences.selectedPosition == position) {
            convertView.setBackgroundColor(sentences.getResources().getColor(
                    R.color.karaoke_highlight_bg));
        } else {
            convertView.setBackgroundColor(sentences.getResources().getColor(
                    R.color.transp));
        }
        return convertView;
    }
}
