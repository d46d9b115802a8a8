/*
 * Shows, for a FetchServersTask, a non-cancelable error dialog whose message ends with the given
 * error code; its single button, handled by ErrorDialogExitListener, closes the activity.
 */
package elvaVex.KingsEraMobile.Server;

class ErrorDialogRunnable implements Runnable {
    final FetchServersTask task;
    private final int errorCode;

    ErrorDialogRunnable(FetchServersTask task, int errorCode) {
        this.task = task;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.task.activity);

        builder.setTitle("خطا");

        builder.setMessage("Error in server connection. " + this.errorCode).setCancelable(false).setPositiveButton("بازگشت", new ErrorDialogExitListener(this));

        builder.create().show();
    }
}
