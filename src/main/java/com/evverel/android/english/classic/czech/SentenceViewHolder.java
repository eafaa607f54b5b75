package com.evverel.android.english.classic.czech;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * ViewHolder for the views of one sentence row.
 */
final class SentenceViewHolder {

    /**
     * This holder's RelativeLayout.
     */
    RelativeLayout rowLayout;

    /**
     * This holder's TextView.
     */
    TextView textView;
    
    /**
     * This holder's TextView.
     */
    TextView goView;

    /**
     * This ViewHolder's SentencesAdapter.
     */
    final SentencesAdapter adapter;

    /**
     * Creates a new SentenceViewHolder.
     * 
     * @param adapt The SentencesAdapter that owns this holder.
     */
    SentenceViewHolder(SentencesAdapter adapt) {
        // Only the adapter is set here; getView fills in the view fields right after construction.
        adapter = adapt;
    }

}
