/*
 * Runs on the plain thread that DownloadClickListener starts, so the activity's loadPreferences is
 * called off the UI thread.
 */
package elvaVex.KingsEraMobile.Server;

class StartUpdateRunnable implements Runnable {
    final DownloadClickListener listener;


    StartUpdateRunnable(DownloadClickListener downloadclicklistener)
    {
        listener = downloadclicklistener;
    }

    public void run()
    {
        this.listener.runnable.task.activity.loadPreferences();
    }
}
