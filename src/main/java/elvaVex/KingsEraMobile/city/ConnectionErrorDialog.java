/*
 * Posted to the UI thread by ResourceLoadTask when the server answers with a status other than
 * 200, it shows a non-cancelable alert that includes the status code;
 * ConnectionErrorDialogListener handles its only button.
 */
package elvaVex.KingsEraMobile.city;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ConnectionErrorDialog implements Runnable  {
	
	final ResourceLoadTask task;
	private final int showError;
	
	ConnectionErrorDialog(ResourceLoadTask task, int showError){
		this.task = task;
		this.showError=showError;
		
	}
	public void run() {
		
		AlertDialog.Builder ab = new AlertDialog.Builder(task.task.getActivity());
		
		
		
		ab.setTitle(R.string.txt_Error);
		ab.setMessage("\u0650Error in server connection. " + showError).setCancelable(
				false).setPositiveButton(R.string.txt_bazgasht,
				new ConnectionErrorDialogListener(this));
		
		ab.create().show();
		
		
	}

}
