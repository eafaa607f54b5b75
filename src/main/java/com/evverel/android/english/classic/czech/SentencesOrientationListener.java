package com.evverel.android.english.classic.czech;

import android.content.Context;
import android.view.OrientationEventListener;

import com.evverel.android.english.classic.french.R;

/**
 * Reselects the current lesson when the portrait/landscape state changes.
 */
final class SentencesOrientationListener extends OrientationEventListener {
    /**
     * This ImpSentences.
     */
    final ImpSentences sentences;

    /**
     * Creates a new SentencesOrientationListener.
     * 
     * @param sentencesParam
     *            The ImpSentences that owns this listener.
     * @param context
     *            The Context associated with the ImpSentences.
     */
    SentencesOrientationListener(ImpSentences sentencesParam, Context context) {
        super(context);
        sentences = sentencesParam;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.OrientationEventListener#onOrientationChanged(int)
     */
    @Override
    public final void onOrientationChanged(int orientation) {
        // The angle argument is ignored; only the is_portrait resource value is compared.
        boolean isPortrait = sentences.getResources().getBoolean(
                R.bool.is_portrait);
        // wasPortrait is null until the first callback, so the first event always reselects; after
        // that, only a change of is_portrait does.
        if (sentences.wasPortrait == null
                || isPortrait != sentences.wasPortrait) {
            sentences.wasPortrait = isPortrait;
            // Orientation change.
            sentences.selectSentence(sentences.prefs
                    .getCurrentItemEnd());
        }
    }
}
