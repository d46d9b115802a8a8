/*
 * Shows a non-cancelable dialog for a non-200 HTTP reply, with the status code appended to the
 * message, so a 503 reply ends the text with 503. Its single button goes to ServerErrorListener2,
 * which finishes the activity.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ServerErrorDialogRunnable
        implements Runnable
{
    final BuildingListTask task;
    private final int statusCode;

    ServerErrorDialogRunnable(BuildingListTask task, int statusCode)
    {
        this.task = task;
        this.statusCode = statusCode;
    }

    public void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
        builder.setTitle(R.string.txt_Error);
        builder.setMessage("\u0650Error in server connection. " + this.statusCode).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ServerErrorListener2(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
}
