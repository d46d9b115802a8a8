/*
 * Negative-button handler for the retry prompt. It cancels the dialog and finishes the activity of
 * the task that raised it, with no further attempt.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class ExitListener implements DialogInterface.OnClickListener {
  ExitListener(RetryPromptRunnable retrypromptrunnable) {
    owner = retrypromptrunnable;
  }

  public void onClick(final DialogInterface dialog, int which) {
    dialog.cancel();
    owner.owner.activity.finish();
  }

  final RetryPromptRunnable owner;
}
