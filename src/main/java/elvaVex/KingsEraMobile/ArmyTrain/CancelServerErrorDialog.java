/*
 * Shows, on the UI thread, an error alert for a cancel request whose HTTP status was not 200, with
 * the status code appended to a fixed text (for example, a 500 reply ends the message with "500").
 * Its one button finishes the activity.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.app.AlertDialog;

class CancelServerErrorDialog
        implements Runnable
{
    final CancelTrainingTask task;
    private final int statusCode;

    CancelServerErrorDialog(CancelTrainingTask task, int statusCode)
    {
        this.task = task;
        this.statusCode = statusCode;
    }

    @Override
    public void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
        builder.setTitle("خطا");
        builder.setMessage("\u0650Error in server connection. " + statusCode)
                .setCancelable(false)
                .setPositiveButton("بازگشت", new CancelServerErrorDialogListener(this));
        builder.create().show();
    }
}
