/*
 * Closes the dialog built by EmulatorCheckRunnable, then finishes the splash activity reached
 * through that runnable's activity field.
 */
package elvaVex.KingsEraMobile.Splash;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

	final EmulatorCheckRunnable runnable;
	
	ExitDialogListener(EmulatorCheckRunnable runnable)
	{
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		runnable.activity.finish();
	}
	
}
