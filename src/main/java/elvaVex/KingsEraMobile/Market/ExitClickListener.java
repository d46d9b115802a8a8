/*
 * Negative-button handler for RetryConnectionRunnable's retry prompt: cancels the prompt and
 * finishes the activity of the failed OffersLoadTask.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
  ExitClickListener(RetryConnectionRunnable parent) {
    this.parent = parent;
  }

  final RetryConnectionRunnable parent;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();

    parent.task.activity.finish();

  }

}
