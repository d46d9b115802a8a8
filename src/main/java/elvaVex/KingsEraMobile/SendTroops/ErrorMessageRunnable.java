/*
 * Shows the error text that ResponseErrorParser took from the reply; the dialog cannot be
 * cancelled, and its one button ends the activity through FinishOnClickListener2.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ErrorMessageRunnable implements Runnable {
	final FavoriteTargetsLoadTask task;
	private final String errorMessage;

	ErrorMessageRunnable(FavoriteTargetsLoadTask task, String errorMessage) {
		this.task = task;
		this.errorMessage = errorMessage;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(task.activity);
		builder1.setTitle(R.string.txt_Error);
		// With setCancelable(false) the button is the only way out, so each path through this
		// dialog finishes the activity.
		builder1.setMessage(errorMessage).setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht, new FinishOnClickListener2(this));

		AlertDialog alert = builder1.create();
		alert.show();
	}
}
