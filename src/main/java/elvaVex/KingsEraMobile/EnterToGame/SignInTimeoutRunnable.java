/*
 * Reacts on the UI thread to a network failure of SignInTask, retrying automatically a limited
 * number of times before asking the user.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class SignInTimeoutRunnable implements Runnable {
	final SignInTask task;

	SignInTimeoutRunnable(final SignInTask task) {
		this.task = task;
	}

	public void run() {
		// retryCount on the activity is shared by all tasks. Starting from 0, two failures start
		// new tasks silently and the third shows the yes/no dialog; the retry button does not
		// reset the count.
		if (this.task.activity.retryCount < 2)

		{
			this.task.activity.retryCount++;
			new SignInTask(this.task.activity)
					.execute(new Void[0]);
		} else {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
				builder.setTitle("خطا");
				builder.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
						.setCancelable(false)
						.setPositiveButton("بله",
								new SignInRetryListener(this));
				builder.setNegativeButton("خیر", new SignInExitListener(this));
				AlertDialog dialog = builder.create();
				dialog.show();
			} catch (Exception e) {
			}
		}
	}
}
