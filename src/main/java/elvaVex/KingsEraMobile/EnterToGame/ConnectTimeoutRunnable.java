/*
 * Runs on the UI thread after a SignupTask network failure. It reruns SignupTask silently while
 * attempts remain, then asks the user whether to try again, with a Yes button that retries and a
 * No button that closes the activity.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class ConnectTimeoutRunnable implements Runnable {
	final SignupTask owner;

	ConnectTimeoutRunnable(SignupTask owner) {
		this.owner = owner;
	}

	public void run() {
		// attemptCount lives on the activity, so it persists across new tasks and these classes
		// never reset it. Starting from 0, the first two failures each relaunch SignupTask and the
		// third shows the dialog.
		if (owner.owner.attemptCount < 2) {
			SabteNameActivity sabteNameActivity = owner.owner;
			sabteNameActivity.attemptCount++;
			new SignupTask(owner.owner).execute(new Void[0]);
			return;
		}
		try {
			AlertDialog.Builder connectTimeoutAlert = new AlertDialog.Builder(owner.owner);
			connectTimeoutAlert.setTitle("خطا");
			connectTimeoutAlert.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟").setCancelable(false).setPositiveButton("بله", new RetryTimeoutClickListener(this));
			connectTimeoutAlert.setNegativeButton("خیر", new CloseTimeoutClickListener(this));
			// Any exception from building or showing the dialog is swallowed, and the user then
			// sees nothing.
			connectTimeoutAlert.create().show();
		} catch (Exception e) {
		}
	}
}
