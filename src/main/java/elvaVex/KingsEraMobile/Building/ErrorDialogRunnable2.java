/*
 * Shows ResourceFetchTask's error text or exception text in a dialog that Back can't dismiss. Its
 * single button goes to FinishOnOkListener, which closes the list activity.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ErrorDialogRunnable2 implements Runnable {
	final ResourceFetchTask task;
	private final String message;
	
	ErrorDialogRunnable2(ResourceFetchTask task, String message){
		this.task=task;
		this.message = message;
	}
	
	public void run(){		
		final AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht, new FinishOnOkListener(this));
		final AlertDialog upDialog = builder.create();
		upDialog.show();		    	
		}
}
