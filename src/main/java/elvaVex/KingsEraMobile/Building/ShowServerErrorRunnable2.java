/*
 * Reports a non-200 HTTP status from BuildingDetailTask. The text is a fixed prefix followed by
 * the number, so a 503 reply ends in "connection. 503". The dialog cannot be cancelled, and its
 * button, through ServerErrorCloseListener, finishes the activity.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowServerErrorRunnable2 implements Runnable
{
	final BuildingDetailTask task;
	private final int statusCode;
	ShowServerErrorRunnable2(BuildingDetailTask buildingdetailtask, int i)
	{
		task = buildingdetailtask;
		statusCode = i;
	}
	public void run()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage((new StringBuilder("\u0650Error in server connection. ")).append(statusCode).toString()).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ServerErrorCloseListener(this));
		AlertDialog alertdialog = builder.create();
		alertdialog.show();
	}
}
