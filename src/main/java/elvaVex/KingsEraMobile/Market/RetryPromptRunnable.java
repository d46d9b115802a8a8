/*
 * Handles a failed DistributeResourcesTask attempt on the UI thread. While the activity's
 * tempCountA is below 2 it retries without asking; after that it asks the user whether to try
 * again.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class RetryPromptRunnable implements Runnable {
  RetryPromptRunnable(DistributeResourcesTask distributeresourcestask) {
    owner = distributeresourcestask;
  }

  public void run() {
    // The counter lives on the activity, so it spans task instances. Starting from 0, two silent
    // retries run and the third call shows the prompt. Nothing here lowers the counter, so later
    // calls go straight to the prompt.
    if (owner.activity.tempCountA < 2) {
      owner.activity.tempCountA++;
      (new DistributeResourcesTask(owner.activity)).execute(new Void[0]);
    } else {
      try {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.activity);
        dialogBuilder.setTitle("\u062E\u0637\u0627");
        dialogBuilder.setMessage("\u0650\u0627\u0631\u062A\u0628\u0627\u0637\u0020\u0628\u0627\u0020\u0633\u0631\u0648\u0631\u0020\u062F\u0631\u0020\u062D\u0627\u0644\u0020\u062D\u0627\u0636\u0631\u0020\u0627\u0645\u06A9\u0627\u0646\u0020\u067E\u0630\u06CC\u0631\u0020\u0646\u06CC\u0633\u062A\u002E\u0622\u06CC\u0627\u0020\u062F\u0648\u0628\u0627\u0631\u0647\u0020\u0627\u0645\u062A\u062D\u0627\u0646\u0020\u0645\u06CC\u0020\u06A9\u0646\u06CC\u062F\u061F")
        .setCancelable(false)
        .setPositiveButton("\u0628\u0644\u0647", new RetryListener(this));
        // The positive button leads to RetryListener for another attempt; the negative button
        // leads to ExitListener, which finishes the activity.
        dialogBuilder.setNegativeButton("\u062E\u06CC\u0631", new ExitListener(this));
        AlertDialog alert = dialogBuilder.create();
        alert.show();
      } catch (Exception e) {}
    }
  }

  final DistributeResourcesTask owner;
}
