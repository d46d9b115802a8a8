/*
 * Reports a non-200 upgrade response in a dialog of fixed text followed by the status, so a 503
 * reply ends in "503"; its button finishes the activity.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowServerErrorRunnable implements Runnable{
final UpgradeBuildingTask task;
	private final int status;
	ShowServerErrorRunnable(UpgradeBuildingTask task,int status){
		this.task = task;
		this.status=status;
	}
	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.c);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage("\u0650Error in server connection. "+status)
						.setCancelable(false)
						.setPositiveButton(R.string.txt_bazgasht,new FinishOnServerErrorListener(this));
							
							
					    AlertDialog alert11 = builder.create();
					    alert11.show();
		
	}
}
