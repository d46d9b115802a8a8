/*
 * Sets the activity's progress bar maximum to totalMegaBytes, the same unit against which
 * ProgressTextUpdater measures downloaded.
 */
package elvaVex.KingsEraMobile.Server;

class ProgressMaxUpdater implements Runnable {
    final ServerListActivity activity;

    ProgressMaxUpdater(ServerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.progressBar.setMax(this.activity.totalMegaBytes);
    }
}
