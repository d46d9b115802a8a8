/*
 * Handles an OffersLoadTask connection failure: while pendingMine is below 2 it retries on its
 * own, after that it asks the user to retry through RetryClickListener or to leave through
 * ExitClickListener.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class RetryConnectionRunnable implements Runnable {
  final OffersLoadTask task;

  @Override
  public void run() {

    // Retry silently twice before asking the user.
    if (task.activity.pendingMine < 2) {
      // Trace from pendingMine 0: the first failure sets it to 1 and retries, the second sets it
      // to 2 and retries, the third shows the prompt.
      task.activity.pendingMine++;
      new OffersLoadTask(task.activity).execute();

    } else {
      // Any exception while building or showing the prompt is swallowed, so then no prompt appears
      // and nothing further happens.
      try {
        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
        builder.setTitle("\u062e\u0637\u0627");
        builder
            .setMessage(
                "\u0650\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0627\u0645\u06a9\u0627\u0646 \u067e\u0630\u06cc\u0631 \u0646\u06cc\u0633\u062a.\u0622\u06cc\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0627\u0645\u062a\u062d\u0627\u0646 \u0645\u06cc \u06a9\u0646\u06cc\u062f\u061f")
            .setCancelable(false)
            .setPositiveButton("\u0628\u0644\u0647",
                new RetryClickListener(this));
        builder.setNegativeButton("\u062e\u06cc\u0631",
            new ExitClickListener(this));
        AlertDialog alert = builder.create();
        alert.show();
      } catch (Exception e) {
      }
    }
  }

  RetryConnectionRunnable(OffersLoadTask task) {
    this.task = task;
  }

}
