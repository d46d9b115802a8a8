/*
 * Shows a non-cancelable error dialog on the UI thread, with the server's result message for a
 * non-zero result code. Its button uses ErrorDismissListener, which only closes the dialog and
 * keeps the activity open.
 */
package elvaVex.KingsEraMobile.startup;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowErrorRunnable implements Runnable {
    final AnnouncementTask task;
    private final String message;

    ShowErrorRunnable(AnnouncementTask announcementTask, String m) {
        task = announcementTask;
        message = m;
    }

    @Override
    public void run() {

        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
        builder.setTitle(R.string.txt_Error);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new ErrorDismissListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

}
