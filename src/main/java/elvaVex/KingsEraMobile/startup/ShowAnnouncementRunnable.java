/*
 * Shows the announcement dialog on the UI thread, using the server's title and content.
 * setCancelable(false) blocks dismissal by back press or an outside touch. The only way out is the
 * txt_bazgasht button, whose AnnouncementDismissListener just closes the dialog.
 */
package elvaVex.KingsEraMobile.startup;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowAnnouncementRunnable implements Runnable {
    final AnnouncementTask task;
    private final String title;
    private final String message;

    ShowAnnouncementRunnable(AnnouncementTask announcementTask, String t, String m) {
        task = announcementTask;
        title = t;
        message = m;
    }

    @Override
    public void run() {

        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new AnnouncementDismissListener(this));
        AlertDialog alert = builder.create();
        alert.show();

    }
}
