package elvaVex.KingsEraMobile.Server;

class ServerListRefreshListener implements com.handmark.pulltorefresh.library.j {
    final ServerListActivity activity;

    ServerListRefreshListener(ServerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Intentionally does nothing
    }
}
