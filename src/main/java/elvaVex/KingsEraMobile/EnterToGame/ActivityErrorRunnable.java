/*
 * Builds and shows a non-cancelable dialog on the UI thread. Its text is the owner's
 * pendingMessage, read when run executes rather than when the runnable is constructed.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class ActivityErrorRunnable implements Runnable {
	final GuestSignupTask task;

	ActivityErrorRunnable(GuestSignupTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.task.owner);
		builder.setTitle("خطا");
		builder.setMessage(this.task.owner.pendingMessage).setCancelable(false)
				.setPositiveButton("بازگشت", new ActivityDismissListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();

	}

}
