/*
 * Runs on the UI thread after a cancel request hits a connect timeout, and either reissues the
 * request or asks the user. The counter cancelRetryCount lives on the activity, so it carries over
 * to the new CancelTrainingTask that each retry creates.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.app.AlertDialog;

class CancelRetryRunnable
        implements Runnable
{
    final CancelTrainingTask task;

    CancelRetryRunnable(CancelTrainingTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        // Retry silently twice before asking the user
        if (task.activity.cancelRetryCount < 2)
        {
            // Counts 0 and 1 lead to a silent retry and become 1 and 2. At 2 the prompt below is
            // shown instead, so the first two timeouts retry without a prompt and the third is the
            // first the user sees.
            task.activity.cancelRetryCount += 1;
            new CancelTrainingTask(task.activity).execute(new Void[0]);
        }
        else
        {
            try
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
                builder.setTitle("خطا");
                builder.setMessage("\u0650\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0627\u0645\u06a9\u0627\u0646 \u067e\u0630\u06cc\u0631 \u0646\u06cc\u0633\u062a.\u0622\u06cc\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0627\u0645\u062a\u062d\u0627\u0646 \u0645\u06cc \u06a9\u0646\u06cc\u062f\u061f")
                        .setCancelable(false)
                        .setPositiveButton("بله", new CancelRetryYesListener(this));
                builder.setNegativeButton("\u062e\u06cc\u0631", new CancelRetryNoListener(this));
                builder.create().show();
            }
            catch (Exception e) {}
        }
    }
}
