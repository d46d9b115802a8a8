/*
 * Posted to the UI thread by ApkDownloadTask once kingsera.apk is fully written; it hands off to
 * the activity's installApk.
 */
package elvaVex.KingsEraMobile.Server;

class DownloadCompleteRunnable implements Runnable {
    final ApkDownloadTask task;


    DownloadCompleteRunnable(ApkDownloadTask apkdownloadtask)
    {
        task = apkdownloadtask;
    }

    public void run()
    {
        task.activity.installApk("", task.activity);
    }
}
