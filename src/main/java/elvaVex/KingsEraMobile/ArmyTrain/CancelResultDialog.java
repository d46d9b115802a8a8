/*
 * Shows, on the UI thread, the result text the server returned for a successful cancel (code "0")
 * in a non-cancelable alert with an empty title; its button reloads the list through
 * CancelResultDialogListener.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.app.AlertDialog;

class CancelResultDialog
        implements Runnable
{
    final CancelTrainingTask task;
    private final String message;

    CancelResultDialog(CancelTrainingTask task, String message)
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
                .setPositiveButton("بازگشت", new CancelResultDialogListener(this));
        builder.create().show();
    }
}
