/*
 * Shows, on the UI thread, the message the list request returned with a non-zero result code, in a
 * non-cancelable alert with an empty title whose button only closes dialogs.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.app.AlertDialog;

class LoadErrorDialog
        implements Runnable
{
    final TrainingListLoadTask task;
    private final String message;

    LoadErrorDialog(TrainingListLoadTask task, String message)
    {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
        builder.setTitle("");
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("بازگشت", new LoadErrorDialogListener(this));
        builder.create().show();
    }
}
