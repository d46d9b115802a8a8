/*
 * Closes the announcement dialog shown by ShowAnnouncementRunnable when its only button is
 * pressed. The startup activity stays open.
 */
package elvaVex.KingsEraMobile.startup;

import android.content.DialogInterface;

class AnnouncementDismissListener implements DialogInterface.OnClickListener {
    final ShowAnnouncementRunnable announcement;

    AnnouncementDismissListener(ShowAnnouncementRunnable announcementRunnable) {
        announcement = announcementRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();

    }
}
