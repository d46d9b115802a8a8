/*
 * Negative button for BuildingUpgradeRetryRunnable's dialog: it closes the dialog and finishes the
 * Activity returned by getActivity() on the task's activity field.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final BuildingUpgradeRetryRunnable runnable;

    ExitDialogListener(BuildingUpgradeRetryRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(
    		DialogInterface dia, int which) {
        dia.cancel();
        this.runnable.task.activity.getActivity().finish();
    }
}
