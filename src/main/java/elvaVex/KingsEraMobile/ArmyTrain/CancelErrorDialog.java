/*
 * Shows, on the UI thread, the message a cancel request returned with a non-zero result code, in a
 * non-cancelable alert with an empty title and one button handled by CancelErrorDialogListener.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.app.AlertDialog;

class CancelErrorDialog
        implements Runnable
{
    final CancelTrainingTask task;
    private final String message;

    CancelErrorDialog(CancelTrainingTask task, String message)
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
                .setPositiveButton("بازگشت", new CancelErrorDialogListener(this));
        builder.create().show();
    }
}
