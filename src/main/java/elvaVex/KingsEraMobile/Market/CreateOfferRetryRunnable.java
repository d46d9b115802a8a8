/*
 * Runs on the UI thread after CreateOfferTask hits a network or protocol failure, and chooses
 * between a silent resend and asking the user. The activity's selectedRequestIndex counts silent
 * resends: below 2 it is incremented and a new task starts. Otherwise a dialog offers retry
 * through CreateOfferRetryListener or exit through CreateOfferExitListener.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class CreateOfferRetryRunnable implements Runnable {
  final CreateOfferTask task;
  CreateOfferRetryRunnable(final CreateOfferTask task) {
    this.task=task;
  }


  public void run() {
	// retry silently up to two times before asking the user
	if (task.activity.selectedRequestIndex < 2) {
		// The count is raised before the new task starts, which bounds it. Starting from 0,
		// resends happen at 0 and 1, and the third failure sees 2 and shows the prompt.
		task.activity.selectedRequestIndex++;
        new CreateOfferTask(task.activity	).execute(new Void[0]);
    } else {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
            builder.setTitle("\u062e\u0637\u0627");
            // setCancelable(false) stops the back key from dismissing the dialog, so the user must
            // pick one of the two buttons.
            builder.setMessage("\u0650\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0627\u0645\u06a9\u0627\u0646 \u067e\u0630\u06cc\u0631 \u0646\u06cc\u0633\u062a.\u0622\u06cc\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0627\u0645\u062a\u062d\u0627\u0646 \u0645\u06cc \u06a9\u0646\u06cc\u062f\u061f").setCancelable(false).setPositiveButton("\u0628\u0644\u0647", new CreateOfferRetryListener(this));
            builder.setNegativeButton("\u062e\u06cc\u0631", new CreateOfferExitListener(this));
            builder.create().show();
        }
        catch (Exception ex) {}
    }
  }
}
