/*
 * Shows, on the UI thread, an error-titled alert with a failure text from CancelTrainingTask,
 * either the parsed server error or an exception's toString(); being non-cancelable, its single
 * button is the only way out.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.app.AlertDialog;

class CancelFailureDialog
        implements Runnable
{
    final CancelTrainingTask task;
    private final String message;

    CancelFailureDialog(CancelTrainingTask task, String message)
    {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
        builder.setTitle("خطا");
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("بازگشت", new CancelFailureDialogListener(this));
        builder.create().show();
    }
}
