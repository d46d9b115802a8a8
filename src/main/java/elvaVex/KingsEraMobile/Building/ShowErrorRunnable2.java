/*
 * Shows a message passed in by BuildingDetailTask under the txt_Error title, in a dialog that back
 * cannot dismiss. Its single button is handled by ErrorCloseListener, which finishes the activity.
 */
package elvaVex.KingsEraMobile.Building;

import elvaVex.KingsEraMobile.R;

class ShowErrorRunnable2 implements Runnable
{
	final BuildingDetailTask task;
	private final String message;
	
	ShowErrorRunnable2(BuildingDetailTask buildingdetailtask, String s)
	{
		task = buildingdetailtask;
		message = s;
	}
	
	public void run()
	{
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(task.activity);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage(message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ErrorCloseListener(this));
		android.app.AlertDialog alertdialog = builder.create();
		alertdialog.show();
	}
}
