/*
 * Shows a non-cancelable dialog titled txt_Error on the UI thread, with the error text returned by
 * ResponseErrorParser. Its only button uses ErrorFinishListener, so closing the dialog also
 * finishes the startup activity.
 */
package elvaVex.KingsEraMobile.startup;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowErrorMessageRunnable implements Runnable {
    final AnnouncementTask task;
    private final String message;

    ShowErrorMessageRunnable(AnnouncementTask announcementTask, String m) {
        task = announcementTask;
        message = m;
    }

    @Override
    public void run() {

        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
        builder.setTitle(R.string.txt_Error);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new ErrorFinishListener(this));
        AlertDialog alert = builder.create();
        alert.show();

    }

}
