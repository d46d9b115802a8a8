/*
 * Shows a non-cancelable dialog reporting a non-200 status from AccountTokenTask; its button,
 * ServerErrorOkListener, ends the activity.
 */
package elvaVex.KingsEraMobile.Setting;

import android.app.AlertDialog;

class ServerErrorRunnable implements Runnable {
    private final int statusCode;
    final AccountTokenTask task;

    ServerErrorRunnable(AccountTokenTask task2, int isLogin) {
        task = task2;
        statusCode = isLogin;
    }

    @Override
    public void run() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);

        alertDialogBuilder.setTitle("خطا");

        // The status code is appended as is, so 503 makes the message end in "503".
        alertDialogBuilder.setMessage("\u0650Error in server connection. " + statusCode)
                .setCancelable(false)
                .setPositiveButton("بازگشت", new ServerErrorOkListener(this));

        alertDialogBuilder.create().show();
    }
}
