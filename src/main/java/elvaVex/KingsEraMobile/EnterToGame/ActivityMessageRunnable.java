/*
 * Shows a non-cancelable dialog with a fixed message given at construction, unlike
 * ActivityErrorRunnable, which reads pendingMessage. Its only button finishes the owning activity
 * through ActivityFinishListener.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class ActivityMessageRunnable implements Runnable {
	final GuestSignupTask task;
	private final String message;

	ActivityMessageRunnable(final GuestSignupTask task, final String message) {
		this.task = task;
		this.message = message;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.task.owner);
		builder.setTitle("خطا");
		builder.setMessage(this.message).setCancelable(false)
				.setPositiveButton("بازگشت", new ActivityFinishListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();

	}

}
