/*
 * Shows a non-cancelable error dialog with a text from ServerListFetchTask, either the server's
 * error message or an exception's text; its one button, handled by ServerMessageExitListener,
 * closes the activity.
 */
package elvaVex.KingsEraMobile.Server;

class ServerMessageDialogRunnable implements Runnable {
    final ServerListFetchTask task;
    private final String message;

    ServerMessageDialogRunnable(ServerListFetchTask task, String message) {
        this.task = task;
        this.message = message;
    }

    public void run() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.task.activity);
        builder.setTitle("خطا");
        builder.setMessage(this.message).setCancelable(false).setPositiveButton("بازگشت", new ServerMessageExitListener(this));
        builder.create().show();
    }
}
