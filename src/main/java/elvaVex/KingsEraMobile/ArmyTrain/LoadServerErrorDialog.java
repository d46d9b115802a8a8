/*
 * Shows, on the UI thread, an error alert for a list request answered with a status other than
 * 200, with the status code appended to a fixed text (for example, a 404 reply ends with "404").
 * Its button finishes the activity.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.app.AlertDialog;

class LoadServerErrorDialog
        implements Runnable
{
    final TrainingListLoadTask task;
    private final int statusCode;

    LoadServerErrorDialog(TrainingListLoadTask task, int statusCode)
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
                .setPositiveButton("بازگشت", new LoadServerErrorDialogListener(this));
        builder.create().show();
    }
}
