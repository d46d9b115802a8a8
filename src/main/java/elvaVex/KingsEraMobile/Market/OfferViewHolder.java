/*
 * Keeps references only. The constructor stores the adapter and leaves every view field null for
 * the caller to fill.
 */
package elvaVex.KingsEraMobile.Market;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds a recycled offer row's views to skip repeated findViewById.
 */
class OfferViewHolder {
	/**
	 * Final link to the adapter that created this holder.
	 */
	final OffersListAdapter adapter;
	public TextView numberText;
	public TextView distanceText;
	public TextView neededText;
	public TextView offerNumberText;
	public TextView offerNameText;
	public TextView requestNameText;
	public TextView requestNumberText;
	public TextView userText;
	public LinearLayout rowLayout;
	public RelativeLayout offerImage;
	public RelativeLayout requestImage;

	OfferViewHolder(OffersListAdapter adapter) {
		this.adapter = adapter;
	}
}
