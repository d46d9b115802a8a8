/*
 * UI-thread failure handler for VerificationTask. It reruns the task automatically while the
 * activity's numFailedLogins is below 2, and otherwise shows a yes/no dialog whose buttons either
 * retry or close the activity.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class VerificationTimeoutRunnable implements Runnable {
	final VerificationTask owner;

	VerificationTimeoutRunnable(VerificationTask owner) {
		this.owner = owner;
	}

	public void run() {
		// numFailedLogins lives on the activity and is not reset by these classes. Starting at 0,
		// two silent retries happen, then every later failure shows the dialog.
		if (owner.owner.numFailedLogins < 2) {
			SabteNameActivity sabteNameActivity = owner.owner;
			sabteNameActivity.numFailedLogins++;
			new VerificationTask(owner.owner).execute(new Void[0]);
			return;
		}
		try {
			AlertDialog.Builder nottimeout = new AlertDialog.Builder(owner.owner);
			nottimeout.setTitle("خطا");
			nottimeout.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟").setCancelable(false).setPositiveButton("بله", new VerificationRetryClickListener(this));
			nottimeout.setNegativeButton("خیر", new VerificationCloseClickListener(this));
			// Exceptions from building or showing the dialog are ignored.
			nottimeout.create().show();
		} catch (Exception e) {
		}
	}
}
