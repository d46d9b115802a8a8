/*
 * Negative button of the connection-failure dialog: it closes the dialog and finishes the detail
 * fragment's host activity, which it reaches through the runnable's task.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.content.DialogInterface;

class CancelExitListener implements DialogInterface.OnClickListener {
    final RetryConnectionRunnable runnable;

    CancelExitListener(RetryConnectionRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(
    		DialogInterface dia, int which) {
          dia.cancel();
          this.runnable.task.fragment.getActivity().finish();
      }
}
