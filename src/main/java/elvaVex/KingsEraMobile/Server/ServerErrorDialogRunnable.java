/*
 * Shown via runOnUiThread when a ServerListFetchTask request gets a non-200 HTTP status: a
 * non-cancelable dialog with the status code appended to its message, whose single button, handled
 * by ServerErrorExitListener, closes the activity.
 */
package elvaVex.KingsEraMobile.Server;

class ServerErrorDialogRunnable implements Runnable {
    final ServerListFetchTask task;
    private final int errorCode;

    ServerErrorDialogRunnable(ServerListFetchTask task, int errorCode) {
        this.task = task;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.task.activity);
        builder.setTitle("خطا");
        builder.setMessage("Error in server connection. " + this.errorCode).setCancelable(false).setPositiveButton("بازگشت", new ServerErrorExitListener(this));
        builder.create().show();
    }
}
