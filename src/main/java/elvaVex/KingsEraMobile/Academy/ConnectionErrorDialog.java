/*
 * Runnable that shows an error dialog for a ResearchArmyTask with the given code appended to the
 * message; its one button finishes the activity through ConnectionErrorFinishListener.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ConnectionErrorDialog implements Runnable {
	private final int code;
	ResearchArmyTask task;
	ConnectionErrorDialog(ResearchArmyTask task, int code){
		this.task = task;
		this.code = code;
	}

	public void run() {

		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle(R.string.txt_Error);
		// setCancelable(false) stops the back key from dismissing it, so the button is the only
		// way out.
		builder.setMessage("\u0650Error in server connection. "+code)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht, new ConnectionErrorFinishListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
