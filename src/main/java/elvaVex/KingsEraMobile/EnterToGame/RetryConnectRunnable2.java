/*
 * Runs on the UI thread after a failed device check and either restarts VerifyDeviceTask or asks
 * the user through a dialog whose buttons lead to RetryLoginListener or
 * ConnectionFailExitListener.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class RetryConnectRunnable2 implements Runnable {

	 final VerifyDeviceTask task;

	RetryConnectRunnable2(VerifyDeviceTask task) { 
		this.task = task;
	}

	public void run() {
		// If the count starts at 0, it allows two silent retries (0 to 1, 1 to 2), and the next
		// failure shows the dialog.
		if(task.owner.retryCount < 2) {
			task.owner.retryCount++;
			new VerifyDeviceTask(this.task.owner).execute(new Void[0]);
		} else {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this.task.owner);
				builder.setTitle("خطا");
				builder.setMessage("\u0650\u0627رتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
						.setCancelable(false)
						.setPositiveButton("بله", new RetryLoginListener(this));
				builder.setNegativeButton("خیر", new ConnectionFailExitListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			} catch(Exception e) {
			}
		}

	}

    
}
