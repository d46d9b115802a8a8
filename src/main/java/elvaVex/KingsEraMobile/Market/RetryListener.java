/*
 * Positive-button handler of the retry prompt. It cancels the dialog and starts a new
 * DistributeResourcesTask for the same activity, leaving tempCountA unchanged.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class RetryListener implements DialogInterface.OnClickListener {
  RetryListener(RetryPromptRunnable retrypromptrunnable) {
    owner = retrypromptrunnable;
  }

  public void onClick(final DialogInterface dialog, int which) {
    dialog.cancel();
    (new DistributeResourcesTask(owner.owner.activity)).execute(new Void[0]);
  }

  final RetryPromptRunnable owner;
}
