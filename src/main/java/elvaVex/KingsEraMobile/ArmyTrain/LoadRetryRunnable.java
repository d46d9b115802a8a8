package elvaVex.KingsEraMobile.ArmyTrain;

import android.app.AlertDialog;

/**
 * Runs on the UI thread after a connect timeout while loading. retryCount lives on the activity
 * and is separate from the cancelRetryCount used for cancel retries.
 */
class LoadRetryRunnable
        implements Runnable
{
    final TrainingListLoadTask task;

    LoadRetryRunnable(TrainingListLoadTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        // Retry silently twice before asking the user
        if (task.activity.retryCount < 2)
        {
            // At 0 and then 1, two silent reloads run. From 2 on, every timeout shows the prompt.
            task.activity.retryCount += 1;
            new TrainingListLoadTask(task.activity).execute(new Void[0]);
        }
        else
        {
            // Any exception while building or showing the prompt is dropped, and then nothing
            // appears.
            try
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
                builder.setTitle("خطا");
                builder.setMessage("\u0650\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0627\u0645\u06a9\u0627\u0646 \u067e\u0630\u06cc\u0631 \u0646\u06cc\u0633\u062a.\u0622\u06cc\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0627\u0645\u062a\u062d\u0627\u0646 \u0645\u06cc \u06a9\u0646\u06cc\u062f\u061f")
                        .setCancelable(false)
                        .setPositiveButton("بله", new LoadRetryYesListener(this));
                builder.setNegativeButton("\u062e\u06cc\u0631", new LoadRetryNoListener(this));
                builder.create().show();
            }
            catch (Exception e) {}
        }
    }
}
