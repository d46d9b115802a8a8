/*
 * Shows the error text ResponseErrorParser found in an upgrade reply, in a dialog whose only
 * button finishes the activity.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowErrorMessageRunnable implements Runnable{
final UpgradeBuildingTask task;
	private final String errorMessage;
	ShowErrorMessageRunnable(UpgradeBuildingTask task,String errorMessage){
		this.task = task;
		this.errorMessage=errorMessage;
	}
	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.c);
		builder.setTitle(R.string.txt_Error);
		// Not cancelable, so the back key cannot close it; the button is the only way out.
		builder.setMessage(errorMessage)
						.setCancelable(false)
						.setPositiveButton(R.string.txt_bazgasht,new FinishOnErrorListener(this));
							
							
					    AlertDialog alert11 = builder.create();
					    alert11.show();
		
	}
}
