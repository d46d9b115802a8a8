/*
 * Posted by ReadMessageContentUpdater after a one-second delay, it dismisses the read activity's
 * loading dialog when one exists.
 */
package elvaVex.KingsEraMobile.Message;

class ReadMessageDismissProgress implements Runnable {
    final ReadMessageContentUpdater task;
    ReadMessageDismissProgress(ReadMessageContentUpdater task) {
        this.task = task;
    }

    public void run() {
        if (task.task.activity.loadingDialog != null)
            task.task.activity.loadingDialog.dismiss();
    }
}
