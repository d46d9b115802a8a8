/*
 * Posted to the UI thread by VersionCheckTask when force_update is "yes" and an APK URL is
 * supplied.
 */
package elvaVex.KingsEraMobile.Server;

import android.app.AlertDialog;

// Show Update Dialog with a download confirmation button.
class UpdateDialogRunnable implements Runnable {
	final VersionCheckTask task;

	UpdateDialogRunnable(VersionCheckTask versionchecktask) {
		task = versionchecktask;
	}

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle("به روز رسانی");
		builder.setMessage("نسخه جدید بازی KingsEra Mobile منتشر شده است. برای بهره مند شدن از قابلیت های جدید لطفا نسخه جدید را نصب نمایید.\nwww.game-portal.example")
				.setCancelable(false)
				.setPositiveButton("باشه", new DownloadClickListener(this));
		// The dialog is stored in the activity's alertDialog field, so the activity keeps a
		// reference to it; being non-cancelable, it closes only through its single button, handled
		// by DownloadClickListener.
		task.activity.alertDialog = builder.create();
		if (!task.activity.alertDialog.isShowing())
			task.activity.alertDialog.show();
	}
}
