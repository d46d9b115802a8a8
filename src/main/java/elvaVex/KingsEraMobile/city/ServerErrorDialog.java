/*
 * Shows a non-cancelable alert with the HTTP status code for StoreTokenTask, using the activity of
 * its city fragment. ServerErrorDialogListener handles its only button.
 */
package elvaVex.KingsEraMobile.city;

import android.app.AlertDialog;

class ServerErrorDialog implements Runnable {

	final StoreTokenTask task;
	private final int showError;
	ServerErrorDialog(StoreTokenTask task, int showError){
		this.task = task;
		this.showError = showError;	
	}
	
	public void run() {
        AlertDialog.Builder ab = new AlertDialog.Builder(task.city.getActivity());
		
		ab.setTitle("خطا");
		ab.setMessage("\u0650Error in server connection. " + showError).setCancelable(
				false).setPositiveButton("بازگشت",
				new ServerErrorDialogListener(this));
		
		ab.create().show();
	}
}
