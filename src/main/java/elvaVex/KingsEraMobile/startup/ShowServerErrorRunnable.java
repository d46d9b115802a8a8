/*
 * Shows a non-cancelable error dialog on the UI thread for a non-200 HTTP status. Its button
 * finishes the startup activity through ServerErrorFinishListener.
 */
package elvaVex.KingsEraMobile.startup;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowServerErrorRunnable implements Runnable {
    final AnnouncementTask task;
    private final int code;

    ShowServerErrorRunnable(AnnouncementTask announcementTask, int c) {
        task = announcementTask;
        code = c;
    }

    @Override
    public void run() {

        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
        builder.setTitle(R.string.txt_Error);
        // The status number is appended, so status 503 reads Error in server connection. 503.
        builder.setMessage("Error in server connection. " + code)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new ServerErrorFinishListener(this));
        AlertDialog alert = builder.create();
        alert.show();

    }

}
