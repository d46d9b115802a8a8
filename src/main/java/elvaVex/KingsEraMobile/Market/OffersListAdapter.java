/*
 * Adapts a list of OfferDetails into rows of the offers list, one row per entry. A row is inflated
 * once and reused through an OfferViewHolder stored as the view's tag. Each getView call then
 * refills the holder's views from the entry at that position. Typefaces and resource icons come
 * from the activity. Each bound row gets a fresh OfferActionClickListener that carries its
 * position.
 */
package elvaVex.KingsEraMobile.Market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.R;

class OffersListAdapter extends BaseAdapter {
  /**
   * The list is kept by reference, so getCount and getView see later changes to it on the next
   * redraw.
   */
  OffersListAdapter(MarketOffersListOpratorActivity marketofferslistoprataractivity, List list) {
    activity = marketofferslistoprataractivity;
    offers = list;
  }

  public int getCount() {
    return offers.size();
  }

  /**
   * Returns null for every position, so getItem yields no entry; getView reads offers directly
   * instead.
   */
  public String getEntry(int position) {
    return null;
  }

  public Object getItem(int position) {
    return getEntry(position);
  }

  /**
   * The row position doubles as the item id.
   */
  public long getItemId(int position) {
    return position;
  }

  public View getView(final int position, View convertView, ViewGroup parent) {
    OfferViewHolder holder;
    // Only a new view pays for inflation and the findViewById lookups; a recycled view brings its
    // holder back through getTag.
    if (convertView == null) {
      LayoutInflater inflater = activity.getLayoutInflater();
      int layoutId = R.layout.row_offer_item;
      // Passing parent with attachToRoot false applies the row's layout params without adding the
      // row to the list itself.
      convertView = inflater.inflate(layoutId, parent, false);
      holder = new OfferViewHolder(this);
      holder.numberText = (TextView) convertView.findViewById(R.id.offersNumber);
      holder.distanceText = (TextView) convertView.findViewById(R.id.tvDistanse);
      holder.distanceText.setTypeface(activity.getBodyTypeface());
      holder.neededText = (TextView) convertView.findViewById(R.id.tvTrader_needed);
      holder.neededText.setTypeface(activity.getBodyTypeface());
      holder.offerNumberText = (TextView) convertView.findViewById(R.id.tvOfferNumber);
      holder.offerNumberText.setTypeface(activity.getBodyTypeface());
      holder.offerNameText = (TextView) convertView.findViewById(R.id.tvOfferName);
      holder.offerNameText.setTypeface(activity.getBodyTypeface());
      holder.requestNameText = (TextView) convertView.findViewById(R.id.tvRequestName);
      holder.requestNameText.setTypeface(activity.getBodyTypeface());
      holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.RowOfferItem);
      holder.requestNumberText = (TextView) convertView.findViewById(R.id.tvRequestNumber);
      holder.requestNumberText.setTypeface(activity.getBodyTypeface());
      holder.userText = (TextView) convertView.findViewById(R.id.tvUser);
      holder.userText.setTypeface(activity.getBodyTypeface());
      holder.offerImage = (RelativeLayout) convertView.findViewById(R.id.imgOffer);
      holder.requestImage = (RelativeLayout) convertView.findViewById(R.id.imgRequest);
      convertView.setTag(holder);
    } else {
      holder = (OfferViewHolder) convertView.getTag();
    }

    // numberText gets its typeface on every bind, while the other text views get theirs once, when
    // the row is created.
    holder.numberText.setTypeface(activity.getBodyTypeface());
    // Row numbers are shown 1-based: position 0 displays "1".
    holder.numberText.setText(Integer.toString(position + 1));
    holder.distanceText.setText(((OfferDetails) offers.get(position)).getDistance());
    holder.neededText.setText(((OfferDetails) offers.get(position)).getNumberOfTraderNeeded());
    holder.offerNumberText.setText(((OfferDetails) offers.get(position)).getOfferedAmount());
    holder.requestNumberText.setText(((OfferDetails) offers.get(position)).getRequestedAmount());
    holder.userText.setText(((OfferDetails) offers.get(position)).getOwner());
    // Both icons come from the same lookup. The offer icon is keyed by getOfferedType and the
    // request icon by getRequestedType.
    final int offerIconId = activity.getOfferIconId(((OfferDetails) offers.get(position)).getOfferedType());
    holder.offerImage.setBackgroundResource(offerIconId);
    final int requestIconId = activity.getOfferIconId(((OfferDetails) offers.get(position)).getRequestedType());
    holder.requestImage.setBackgroundResource(requestIconId);
    holder.offerNameText.setText(((OfferDetails) offers.get(position)).getOfferedTypeText());
    holder.requestNameText.setText(((OfferDetails) offers.get(position)).getRequestedTypeText());
    // The background alternates by parity: positions 0, 2 and 4 use cellbg1, and 1, 3 and 5 use
    // cellbg2. Both branches set it, so a recycled row never keeps its old background.
    if (position % 2 == 0) {
      holder.rowLayout.setBackgroundResource(R.drawable.attacks_list_cellbg1);
    } else {
      holder.rowLayout.setBackgroundResource(R.drawable.attacks_list_cellbg2);
    }
    // A new listener replaces the one on a recycled row, so a click reports the row's current
    // position, not the one it was created for.
    holder.rowLayout.setOnClickListener(new OfferActionClickListener(this, position));
    return convertView;
  }

  /**
   * Supplies the inflater, the body typeface and the icon lookup used for each row.
   */
  final MarketOffersListOpratorActivity activity;
  /**
   * Entries are cast to OfferDetails when a row is bound, so an element of another type fails only
   * at that point.
   */
  List offers;
}
