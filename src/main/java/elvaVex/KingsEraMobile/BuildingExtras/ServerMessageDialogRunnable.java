/*
 * Shows the server's refusal text, stored in the task's errorMessage, in an untitled dialog that
 * cannot be cancelled. Its button goes to ServerMessageDismissListener, which also closes the
 * loading dialog.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ServerMessageDialogRunnable implements Runnable {
	final CompleteExtraBuildingTask task;
	ServerMessageDialogRunnable(CompleteExtraBuildingTask task) {
		this.task = task;
	}

	@Override
	public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity.getActivity());
        builder.setTitle("");
        builder.setMessage(task.errorMessage)
               .setCancelable(false)
               .setPositiveButton(R.string.txt_bazgasht, 
            		   new ServerMessageDismissListener(this));
        AlertDialog alert = builder.create();
        alert.show();                       			
	}
}
