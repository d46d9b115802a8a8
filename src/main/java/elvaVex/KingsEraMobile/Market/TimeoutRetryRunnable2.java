/*
 * Posted by DistributeResourcesTask2 after a connect timeout. On the UI thread it either starts
 * another attempt at once or, once the silent retries are used up, asks the user whether to retry.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class TimeoutRetryRunnable2 implements Runnable {
  TimeoutRetryRunnable2(DistributeResourcesTask2 distributeresourcestask2) {
    owner = distributeresourcestask2;
  }

  public void run() {
    // tempCountB lives on the activity, so it counts across task instances. At 0 and 1 it is
    // incremented and a new task starts silently; at 2 the prompt appears. Nothing here lowers it
    // again, so each later timeout prompts directly.
    if (owner.activity.tempCountB < 2) {
      owner.activity.tempCountB++;
      (new DistributeResourcesTask2(owner.activity)).execute(new Void[0]);
    } else {
      try {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.activity);
        dialogBuilder.setTitle("\u062E\u0637\u0627");
        dialogBuilder.setMessage("\u0650\u0627\u0631\u062A\u0628\u0627\u0637\u0020\u0628\u0627\u0020\u0633\u0631\u0648\u0631\u0020\u062F\u0631\u0020\u062D\u0627\u0644\u0020\u062D\u0627\u0636\u0631\u0020\u0627\u0645\u06A9\u0627\u0646\u0020\u067E\u0630\u06CC\u0631\u0020\u0646\u06CC\u0633\u062A\u002E\u0622\u06CC\u0627\u0020\u062F\u0648\u0628\u0627\u0631\u0647\u0020\u0627\u0645\u062A\u062D\u0627\u0646\u0020\u0645\u06CC\u0020\u06A9\u0646\u06CC\u062F\u061F")
        .setCancelable(false)
        .setPositiveButton("\u0628\u0644\u0647", new TimeoutRetryListener(this));
        dialogBuilder.setNegativeButton("\u062E\u06CC\u0631", new TimeoutExitListener(this));
        AlertDialog alert = dialogBuilder.create();
        alert.show();
      } catch (Exception e) {}
    }
  }

  final DistributeResourcesTask2 owner;
}
