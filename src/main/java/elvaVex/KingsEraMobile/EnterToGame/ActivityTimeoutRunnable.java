/*
 * Runs on the UI thread after a network failure in guest sign-up and chooses between a silent
 * retry and asking the user.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class ActivityTimeoutRunnable implements Runnable {
	final GuestSignupTask task;

	ActivityTimeoutRunnable(final GuestSignupTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// attemptCount lives on the owner and is shared by every new task; starting from 0, the
		// first two failures retry silently and the third shows the yes/no dialog. The retry
		// button does not change the count, so any later failure goes straight to the dialog.
		if (this.task.owner.attemptCount < 2)

		{
			this.task.owner.attemptCount++;
			new GuestSignupTask(this.task.owner)
					.execute(new Void[0]);
		} else {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this.task.owner);
				builder.setTitle("خطا");
				builder.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
						.setCancelable(false)
						.setPositiveButton("بله", new ActivityRetryListener(
								this));
				builder.setNegativeButton("خیر", new ActivityExitListener(this));
				AlertDialog dialog = builder.create();
				dialog.show();
			} catch (Exception e) {
			}
		}
	}

}
