package com.evverel.android.english.classic.czech;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverel.android.english.classic.french.R;

/**
 * Constructs a View for a dual line list item.
 */
public final class DualLineRowView extends LinearLayout {

    /**
     * The text view displaying the title.
     */
    TextView titleView;

    /**
     * Layout to wrap the title.
     */
    LinearLayout titleRow;

    /**
     * The text view displaying the detail.
     */
    TextView detailView;

    /**
     * Layout to wrap the detail.
     */
    LinearLayout detailRow;

    /**
     * Shared AppController instance.
     */
    protected AppController app = AppController.getInstance();

    /**
     * Active flag.
     */
    private boolean enabled;

    /**
     * Creates a new DualLineRowView.
     * 
     * @param context
     *            The Context associated with this list.
     * @param title
     *            The title text to show.
     * @param detail
     *            The detail text to show.
     * @param active
     *            Whether the text uses the enabled color.
     */
    public DualLineRowView(Context context, String title, String detail,
            boolean active) {
        super(context);

        this.setOrientation(LinearLayout.VERTICAL);

        enabled = active;

        // Build the title row.
        titleRow = new LinearLayout(context);
        // Added before reading its params, because addView assigns LinearLayout.LayoutParams;
        // before that, getLayoutParams returns null.
        addView(titleRow);
        LinearLayout.LayoutParams titleRowParams = (LinearLayout.LayoutParams) titleRow
                .getLayoutParams();
        titleRowParams.width = LayoutParams.FILL_PARENT;
        titleRow.setLayoutParams(titleRowParams);

        titleView = new TextView(titleRow.getContext());
        // The text is padded with one space on each side.
        titleView.setText(" " + title + " ");
        titleRow.addView(titleView);

        // Appearance is set before the color, since setTextAppearance can also change the text
        // color.
        titleView.setTextAppearance(context,
                android.R.style.TextAppearance_Medium);
        applyTextColor(titleView);

        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView
                .getLayoutParams();
        titleParams.width = LayoutParams.FILL_PARENT;
        titleView.setLayoutParams(titleParams);

        // The detail row exists only when isHighlight3 is true; otherwise detailView stays null
        // and getDetailView returns null.
        detailRow = null;
        if (app.isHighlight3()) {
            // Build the detail row.
            detailRow = new LinearLayout(context);
            addView(detailRow);
            LinearLayout.LayoutParams detailRowParams = (LinearLayout.LayoutParams) detailRow
                    .getLayoutParams();
            detailRowParams.width = LayoutParams.FILL_PARENT;
            detailRow.setLayoutParams(detailRowParams);

            detailView = new TextView(detailRow.getContext());
            detailView.setText(" " + detail + " ");
            detailRow.addView(detailView);

            detailView.setTextAppearance(context,
                    android.R.style.TextAppearance_Medium);
            applyTextColor(detailView);

            LinearLayout.LayoutParams detailParams = (LinearLayout.LayoutParams) detailView
                    .getLayoutParams();
            detailParams.width = LayoutParams.FILL_PARENT;
            detailView.setLayoutParams(detailParams);
        }

        // Every row starts unhighlighted.
        updateBackground(false);
    }

    /**
     * Update the text color to the desired color based on state.
     * 
     * @param view
     *            The view to set the text color on.
     */
    private void applyTextColor(TextView view) {
        if (enabled) {
            view.setTextColor(this.getResources().getColor(
                    R.color.list_item_txt));
        } else {
            view.setTextColor(this.getResources().getColor(
                    R.color.list_item_txt_disabled));
        }
    }

    /**
     * Accessor for titleView.
     * 
     * @return the view.
     */
    public final TextView getTitleView() {
        return titleView;
    }

    /**
     * Set the enabled text color according to content state.
     * 
     * @param enable
     *            Whether the text should be set to active or disabled colors.
     */
    public final void setTextEnabled(boolean enable) {
        enabled = enable;
        // Null checks cover a row built without its detail views.
        if (titleView != null) {
            applyTextColor(titleView);
            titleView.invalidate();
        }
        if (detailView != null) {
            applyTextColor(detailView);
            detailView.invalidate();
        }
    }

    /**
     * Accessor for detailView.
     * 
     * @return the view.
     */
    public final TextView getDetailView() {
        return detailView;
    }

    /**
     * Update the background, also from a highlighted state.
     * 
     * @param highlighted
     *            If this view should be highlighted or not.
     */
    public final void updateBackground(boolean highlighted) {
        int resourceIndex = R.drawable.shape_karaoke_none;
        if (highlighted) {
            resourceIndex = R.drawable.shape_karaoke_highlight;
        }

        // Both flags color the whole view; only flag 1 colors the title row; only flag 2 colors
        // the detail row if present. With neither, nothing changes.
        if (app.isHighlight1() && app.isHighlight2()) {
            this.setBackgroundResource(resourceIndex);
        } else if (app.isHighlight1()) {
            this.titleRow.setBackgroundResource(resourceIndex);

        } else if (detailRow != null && app.isHighlight2()) {
            this.detailRow.setBackgroundResource(resourceIndex);
        }
    }
}
