/*
 * Handles a CancelOfferTask connect timeout: while pendingAll is below 2 it resends the request on
 * its own, after that it asks the user to retry through TimeoutRetryClickListener or to leave
 * through TimeoutExitClickListener.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class TimeoutRetryRunnable implements Runnable {
  final CancelOfferTask task;

  @Override
  public void run() {
    // Retry silently twice before asking the user.
    if (task.activity.pendingAll < 2) {
      // Trace from pendingAll 0: the first timeout sets it to 1 and resends, the second sets it to
      // 2 and resends, the third shows the prompt.
      task.activity.pendingAll++;
      new CancelOfferTask(task.activity).execute();
    } else {
      // Any exception while building or showing the prompt is swallowed, so then no prompt appears
      // and nothing further happens.
      try {
        AlertDialog.Builder alertboxTime = new AlertDialog.Builder(task.activity);
        alertboxTime.setTitle("\u062e\u0637\u0627");
        alertboxTime
            .setMessage(
                "\u0650\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0627\u0645\u06a9\u0627\u0646 \u067e\u0630\u06cc\u0631 \u0646\u06cc\u0633\u062a.\u0622\u06cc\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0627\u0645\u062a\u062d\u0627\u0646 \u0645\u06cc \u06a9\u0646\u06cc\u062f\u061f")
            .setCancelable(false)
            .setPositiveButton("\u0628\u0644\u0647",
                new TimeoutRetryClickListener(this));
        alertboxTime.setNegativeButton("\u062e\u06cc\u0631",
            new TimeoutExitClickListener(this));
        AlertDialog alertTime = alertboxTime.create();
        alertTime.show();
      } catch (Exception e) {
      }
    }
  }

  TimeoutRetryRunnable(CancelOfferTask task) {
    this.task = task;
  }

}
