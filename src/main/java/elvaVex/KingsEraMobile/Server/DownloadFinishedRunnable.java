/*
 * Ends a download: dismisses the download dialog, clears the ForceDownloadStarted preference with
 * a synchronous commit, and then calls installApk with an empty string.
 */
package elvaVex.KingsEraMobile.Server;

class DownloadFinishedRunnable implements Runnable {
    final ServerListActivity activity;

    DownloadFinishedRunnable(ServerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.downloadDialog.dismiss();
        ServerListActivity.kingsEraPrefs.edit().putBoolean("ForceDownloadStarted", false).commit();
        this.activity.installApk("", this.activity);
    }
}
