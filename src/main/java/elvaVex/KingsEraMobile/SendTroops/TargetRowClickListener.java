package elvaVex.KingsEraMobile.SendTroops;

import android.view.View;

/**
 * Starts a send for the clicked row, at most once per id value.
 */
class TargetRowClickListener implements View.OnClickListener {
  final FavoriteDestinationAdapter adapter;
  private final FavoriteRowHolder holder;
  private final int position;

  TargetRowClickListener(FavoriteDestinationAdapter adapter, int position, FavoriteRowHolder holder) {
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
  }

  public void onClick(View view)
  {
    Integer targetId = Integer.valueOf(((CityInfo) adapter.items.get(position)).getId());
    // cache holds the ids already sent. A second tap on any row with the same id does
    // nothing.
    if (!adapter.activity.cache.contains(targetId)) {
      Integer addedId = Integer.valueOf(((CityInfo) adapter.items.get(position)).getId());
      adapter.activity.cache.add(addedId);
      holder.statusProgress.setVisibility(View.VISIBLE);
      ((CityInfo) adapter.items.get(position)).setSendState("process");
      adapter.activity.adapter.notifyDataSetChanged();
      adapter.activity.frequentlyId = ((CityInfo) adapter.items.get(position)).getId();
      new SendTroopsTask(adapter.activity, position).execute(new Void[0]);
    }
  }
}
