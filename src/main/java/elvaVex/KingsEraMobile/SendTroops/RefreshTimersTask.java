package elvaVex.KingsEraMobile.SendTroops;

/**
 * Per-second tick that rebinds the current tab's list so the countdowns in LashgarLogAdapter move.
 */
class RefreshTimersTask implements Runnable {
  final LashgarKeshiActivity activity;

  RefreshTimersTask(LashgarKeshiActivity owner) {
    this.activity = owner;
  }

  /**
   * Each item's arrival time is set to its own value, so the data stays unchanged; the visible update
   * comes from notifyDataSetChanged. An empty list triggers no notify. The tab-to-list mapping
   * matches CampaignListTask: return uses lashgarKeshiItems and attack uses backItems.
   */
  private void refreshEntries() {

    int i;
    if (activity.currentTab.equals("schedule")) {
      for (i = 0; i < activity.scheduleItems.size(); i++) {
        ((TroopInfo) activity.scheduleItems.get(i)).setArrivalTime(((TroopInfo) activity.scheduleItems.get(i)).getArrivalTime());
        LashgarLogAdapter adapter = activity.pendingAdapter;
        adapter.notifyDataSetChanged();
      }
      return;
    } else if (activity.currentTab.equals("return"))
      for (i = 0; i < activity.lashgarKeshiItems.size(); i++) {
        ((TroopInfo) activity.lashgarKeshiItems.get(i)).setArrivalTime(((TroopInfo) activity.lashgarKeshiItems.get(i)).getArrivalTime());
        LashgarLogAdapter adapter = activity.pendingAdapter;
        adapter.notifyDataSetChanged();
      }
      else if (activity.currentTab.equals("attack"))
        for (i = 0; i < activity.backItems.size(); i++) {
          ((TroopInfo) activity.backItems.get(i)).setArrivalTime(((TroopInfo) activity.backItems.get(i)).getArrivalTime());
          LashgarLogAdapter adapter = activity.pendingAdapter;
          adapter.notifyDataSetChanged();
        }
  }

  /**
   * pollTask is posted 1000 ms ahead before the refresh runs, so the tick keeps repeating until
   * that callback is removed.
   */
  public void run() {
    int delay = 1000;
    activity.handler.postDelayed(activity.pollTask, delay);
    refreshEntries();
  }
}
