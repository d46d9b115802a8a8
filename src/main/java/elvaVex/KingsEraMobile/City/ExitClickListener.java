/*
 * "No" handler of the rename retry dialog: it cancels the dialog and finishes the activity, giving
 * up on the rename.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final CityNameRetryRunnable retryRunnable;

    ExitClickListener(CityNameRetryRunnable retryRunnable) {
        this.retryRunnable = retryRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        retryRunnable.task.activity.finish();
    }
}
