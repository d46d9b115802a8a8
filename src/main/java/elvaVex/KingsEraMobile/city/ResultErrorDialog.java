/*
 * Posted to the UI thread when the server reply carries an error message. It shows that message in
 * a non-cancelable alert whose only button is handled by ResultErrorDialogListener.
 */
package elvaVex.KingsEraMobile.city;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ResultErrorDialog implements Runnable{
	final ResourceLoadTask task;
	private final String ErrorMSG;
	ResultErrorDialog(ResourceLoadTask task, String ErrorMSG){
		this.task = task;
		this.ErrorMSG = ErrorMSG;
		
	}
	public void run() {
		
		AlertDialog.Builder ab = new AlertDialog.Builder(task.task.getActivity());
		
		
		
		ab.setTitle(R.string.txt_Error);
		ab.setMessage(ErrorMSG).setCancelable(
				false).setPositiveButton(R.string.txt_bazgasht,
				new ResultErrorDialogListener(this));
		
		ab.create().show();
		
		
	}

}
