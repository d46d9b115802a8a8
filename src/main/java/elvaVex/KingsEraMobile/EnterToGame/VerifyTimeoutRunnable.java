/*
 * Handles a network failure of VerifyTask on the UI thread by retrying silently a limited number
 * of times and then asking the user.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class VerifyTimeoutRunnable implements Runnable {
	final VerifyTask task;

	VerifyTimeoutRunnable(final VerifyTask task) {
		this.task = task;
	}

	public void run() {
		// attemptCount is kept on the activity across tasks; starting from 0, the first two
		// failures start new tasks and the third shows the yes/no dialog. The retry button leaves
		// the count at 2, so any later failure goes straight to the dialog.
		if (this.task.activity.attemptCount < 2)

		{
			this.task.activity.attemptCount++;
			new VerifyTask(this.task.activity)
					.execute(new Void[0]);
		} else {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
				builder.setTitle("خطا");
				builder.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
						.setCancelable(false)
						.setPositiveButton("بله", new VerifyRetryListener(this));
				builder.setNegativeButton("خیر", new VerifyExitListener(this));
				AlertDialog dialog = builder.create();
				dialog.show();
			} catch (Exception e) {
			}
		}
	}
}
