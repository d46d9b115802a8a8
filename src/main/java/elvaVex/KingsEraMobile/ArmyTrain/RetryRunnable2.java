package elvaVex.KingsEraMobile.ArmyTrain;

import android.app.AlertDialog;

/**
 * Handles a failed connection. retryCount lives on the activity, so it is shared by all tasks and is
 * not reset here.
 */
class RetryRunnable2 implements Runnable {
    final TrainArmyTask task;

    RetryRunnable2(TrainArmyTask trainArmyTask) {
        task = trainArmyTask;
    }

    @Override
    public void run() {
        // Retry silently twice before asking the user
        if (task.activity.retryCount < 2) {
            // If retryCount starts at 0, the first two timeouts retry automatically and the third
            // shows the prompt.
            task.activity.retryCount++;
            new TrainArmyTask(task.activity).execute(new Void[0]);
            return;
        }
        // Any exception while building or showing the dialog is ignored, and then no prompt
        // appears.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
            builder.setTitle("\u062e\u0637\u0627");
            builder.setMessage("\u0650\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0627\u0645\u06a9\u0627\u0646 \u067e\u0630\u06cc\u0631 \u0646\u06cc\u0633\u062a.\u0622\u06cc\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0627\u0645\u062a\u062d\u0627\u0646 \u0645\u06cc \u06a9\u0646\u06cc\u062f\u061f").setCancelable(false).setPositiveButton("\u0628\u0644\u0647", new RetryYesListener(this));
            builder.setNegativeButton("\u062e\u06cc\u0631", new RetryNoListener(this));
            builder.create().show();
        } catch (Exception unused) {
        }
    }
}
