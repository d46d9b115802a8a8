/*
 * Shows a non-cancelable dialog on the signup activity with a numeric error code from SignupTask2
 * appended to a fixed connection-error message; ExitClickListener handles its only button.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class ServerErrorDialogRunnable implements Runnable {
	final SignupTask2 task;
	private final int errorCode;

	ServerErrorDialogRunnable(SignupTask2 signupTask2, int i) {
		task = signupTask2;
		errorCode=i;
	}

	public void run() {
		// task.activity is used directly as the Context for the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle("خطا");
		builder.setMessage(
				"ِError in server connection. " + errorCode)
				.setCancelable(false)
				.setPositiveButton(
						"بازگشت",new ExitClickListener(this)
				);
		AlertDialog alert11 = builder.create();
		alert11.show();
	}
}
