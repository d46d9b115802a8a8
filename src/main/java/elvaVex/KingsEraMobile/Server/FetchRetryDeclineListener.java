/*
 * No-button handler of FetchRetryRunnable's dialog; it cancels the dialog and finishes the
 * activity, ending the server-list screen.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

class FetchRetryDeclineListener implements DialogInterface.OnClickListener {
    final FetchRetryRunnable owner;

    FetchRetryDeclineListener(FetchRetryRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        this.owner.task.activity.finish();
    }
}
