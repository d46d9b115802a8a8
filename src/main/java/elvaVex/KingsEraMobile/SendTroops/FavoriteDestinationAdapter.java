/*
 * Binds each CityInfo in items to a row_favorit_destination row for FavoriteDestinationActivity.
 * getView inflates a row once and caches its views in a FavoriteRowHolder tag. On every bind it
 * then sets the row number, the status widget for getSendState, the four troop counts, an
 * alternating background and the target name. Each bind also attaches fresh listeners that hold
 * the position: three open dialogs, and TargetRowClickListener starts a send and marks the row as
 * in progress.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.R;

/**
 * Adapter for the favorite destination rows. Every entry in items is cast to CityInfo, so
 * the list must hold only CityInfo objects.
 */
class FavoriteDestinationAdapter extends BaseAdapter {
    List items;
    final FavoriteDestinationActivity activity;

    FavoriteDestinationAdapter(FavoriteDestinationActivity owner, List items) {
    super();
    this.activity = owner;
    this.items = items;
  }

  /**
   * Returns null for every position, so getItem does too. The click listeners read items directly
   * instead.
   */
  public String getItemAt(int position) {
    return null;
  }

  public int getCount() {
    return items.size();
  }

  public Object getItem(int position) {
    return getItemAt(position);
  }

  /**
   * The id is simply the position.
   */
  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    FavoriteRowHolder viewHolder;
    // A row is inflated and its views looked up only when there is no view to recycle. A recycled
    // row gets its holder back from the tag.
    if (view == null) {
        LayoutInflater li = activity.getLayoutInflater();
        view = li.inflate(R.layout.row_favorit_destination, parent, false);
        viewHolder = new FavoriteRowHolder(this);
        viewHolder.statusProgress = (ProgressBar)view.findViewById(R.id.statusProgressBar);
        viewHolder.okButton = (ImageButton)view.findViewById(R.id.imgStatusOK);
        viewHolder.failInfoButton = (ImageButton)view.findViewById(R.id.btnStatusfailInfo);
        viewHolder.rowNumber = (TextView)view.findViewById(R.id.rowNumber);
        viewHolder.targetName = (TextView)view.findViewById(R.id.tvTargetName);
        viewHolder.infoButton = (ImageButton)view.findViewById(R.id.btnInfoMessage);
        viewHolder.knightText = (TextView)view.findViewById(R.id.tvKnight);
        viewHolder.archerText = (TextView)view.findViewById(R.id.tvArcher);
        viewHolder.swordsmanText = (TextView)view.findViewById(R.id.tvSwordsman);
        viewHolder.infantryText = (TextView)view.findViewById(R.id.tvInfantry);
        // The name's typeface is set only on inflation because it stays with the recycled view.
        // The row number's typeface is set on every bind.
        Typeface nameTypeface = activity.getBodyTypeface();
        viewHolder.targetName.setTypeface(nameTypeface);
        viewHolder.rowLayout = (LinearLayout)view.findViewById(R.id.RowTarget);
        view.setTag(viewHolder);
      } else {
      viewHolder = (FavoriteRowHolder)view.getTag();
    }
    Typeface typeface = activity.getBodyTypeface();
    // Row numbers are 1-based, so position 0 shows "1".
    String num = Integer.toString(position + 1);
    viewHolder.rowNumber.setText(num);
    viewHolder.rowNumber.setTypeface(typeface);
    // Each of the three blocks below decides one widget, so every widget is set on every bind and
    // a recycled row keeps nothing from its last item. The net result is that "ok" shows only
    // okButton, "fail" only failInfoButton and "process" only statusProgress. A null or any other
    // state hides all three.
    if (((CityInfo) items.get(position)).getSendState() != null) {
          if (((CityInfo) items.get(position)).getSendState().equals("ok")) {
            viewHolder.okButton.setVisibility(View.VISIBLE);
            viewHolder.statusProgress.setVisibility(View.GONE);
            viewHolder.failInfoButton.setVisibility(View.GONE);
          } else {
            viewHolder.okButton.setVisibility(View.GONE);
          }
      } else {
        viewHolder.okButton.setVisibility(View.GONE);
      }
    if (((CityInfo) items.get(position)).getSendState() != null) {
          if (((CityInfo) items.get(position)).getSendState().equals("fail")) {
            viewHolder.okButton.setVisibility(View.GONE);
            viewHolder.failInfoButton.setVisibility(View.VISIBLE);
            viewHolder.statusProgress.setVisibility(View.GONE);
          } else {
            viewHolder.failInfoButton.setVisibility(View.GONE);
          }
      } else {
        viewHolder.failInfoButton.setVisibility(View.GONE);
      }
    if (((CityInfo) items.get(position)).getSendState() != null) {
          if (((CityInfo) items.get(position)).getSendState().equals("process")) {
            viewHolder.okButton.setVisibility(View.GONE);
            viewHolder.failInfoButton.setVisibility(View.GONE);
            viewHolder.statusProgress.setVisibility(View.VISIBLE);
          } else
            viewHolder.statusProgress.setVisibility(View.GONE);
      } else {
        viewHolder.statusProgress.setVisibility(View.GONE);
      }
    viewHolder.knightText.setText(((CityInfo) items.get(position)).getKnight());
    viewHolder.archerText.setText(((CityInfo) items.get(position)).getArcher());
    viewHolder.swordsmanText.setText(((CityInfo) items.get(position)).getSwordsman());
    viewHolder.infantryText.setText(((CityInfo) items.get(position)).getInfantry());
    // Even positions get cellbg1 and odd ones get cellbg2, so the rows numbered 1, 3 and 5 share
    // one background.
    if (position % 2 == 0) {
     int i = R.drawable.attacks_list_cellbg1;
      viewHolder.rowLayout.setBackgroundResource(i);
      } else {
      int j = R.drawable.attacks_list_cellbg2;
      viewHolder.rowLayout.setBackgroundResource(j);
      }
    viewHolder.targetName.setText(((CityInfo) items.get(position)).getName());
    // New listeners are made on each bind because they hold the position, so a recycled view never
    // keeps a listener from its old row.
    viewHolder.okButton.setOnClickListener(new DoneDialogListener(this, position));
    viewHolder.failInfoButton.setOnClickListener(new ErrorDialogListener(this, position));
    viewHolder.infoButton.setOnClickListener(new InfoDialogListener(this, position));
    // The holder is passed so a click can show this row's progress bar at once, before the list is
    // redrawn.
    viewHolder.rowLayout.setOnClickListener(new TargetRowClickListener(this, position, viewHolder));
    return view;
  }
}
