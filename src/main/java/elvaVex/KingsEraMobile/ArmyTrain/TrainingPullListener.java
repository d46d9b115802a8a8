/*
 * Listener for the pull-to-refresh list reaching its last item. The callback is empty, so nothing
 * happens at that point.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

class TrainingPullListener
        implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener
{
    final TrainingActivity activity;

    TrainingPullListener(TrainingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {}
}
