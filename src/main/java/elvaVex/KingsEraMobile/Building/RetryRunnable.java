/*
 * Runs on the UI thread after a connect timeout. While the activity's unusedFlag1 counter is below
 * 2, it increments the counter and quietly starts a new ExtraDetailTask. After that, a
 * non-cancelable dialog offers retry or leave through RetryPositiveListener and
 * RetryNegativeListener.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryRunnable implements Runnable {
	final ResourcesLoadTask request;
	RetryRunnable(ResourcesLoadTask task) {
		request=task;
	}

	public void run() {
		if(request.activity.unusedFlag1<2){
			request.activity.unusedFlag1++;
			new ExtraDetailTask(request.activity).execute();
		}
		else{
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(request.activity);
				builder.setTitle(R.string.txt_Error);
				builder.setMessage(R.string.txt_server_connection_fail).setCancelable(false)
				.setPositiveButton(R.string.txt_bale, new RetryPositiveListener(RetryRunnable.this));
				builder.setNegativeButton(R.string.txt_kheir, new RetryNegativeListener(RetryRunnable.this));
				AlertDialog alert = builder.create();
				alert.show();
			} catch (Exception e) {
				// Nothing
			}
		}
	}
}
