/*
 * Pull-to-refresh callback for reaching the last list item; it keeps a reference to the activity
 * and does nothing when called.
 */
package elvaVex.KingsEraMobile.Server;

class ServerListRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {
    final ServerListActivity activity;

    ServerListRefreshListener(ServerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        // Intentionally does nothing
    }
}
