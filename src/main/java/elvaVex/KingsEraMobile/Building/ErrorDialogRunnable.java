/*
 * Shows a non-cancelable error dialog on the UI thread with the message BuildingListTask passes
 * in, which is either parser text or exception text. Its only button finishes the activity through
 * DismissErrorListener2.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ErrorDialogRunnable
        implements Runnable
{
    final BuildingListTask task;
    private final String message;

    ErrorDialogRunnable(BuildingListTask task, String message)
    {
        this.task = task;
        this.message = message;
    }

    public void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
        builder.setTitle(R.string.txt_Error);
        builder.setMessage(this.message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new DismissErrorListener2(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
}
