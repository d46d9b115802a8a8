package elvaVex.KingsEraMobile.SendTroops;

import android.view.View;

/**
 * Starts a send for the clicked row, at most once per level value.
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
    Integer targetId = Integer.valueOf(((CityInfo) adapter.items.get(position)).getLevel());
    // cache holds the levels already sent. A second tap on any row with the same level does
    // nothing.
    if (!adapter.activity.cache.contains(targetId)) {
      Integer addedId = Integer.valueOf(((CityInfo) adapter.items.get(position)).getLevel());
      adapter.activity.cache.add(addedId);
      holder.statusProgress.setVisibility(View.VISIBLE);
      ((CityInfo) adapter.items.get(position)).setPopulation("process");
      adapter.activity.adapter.notifyDataSetChanged();
      adapter.activity.pageIndex = ((CityInfo) adapter.items.get(position)).getLevel();
      new SendTroopsTask(adapter.activity, position).execute(new Void[0]);
    }
  }
}
