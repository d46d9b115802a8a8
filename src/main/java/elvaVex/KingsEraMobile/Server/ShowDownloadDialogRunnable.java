/*
 * Posted to the UI thread by VersionCheckTask when force_update is "yes" but the URL is empty. It
 * shows a non-cancelable update dialog whose only button is handled by
 * DownloadButtonClickListener, so the dialog cannot be dismissed any other way.
 */
package elvaVex.KingsEraMobile.Server;

import android.app.AlertDialog;

// Show Download Confirmation Dialog if needed.
class ShowDownloadDialogRunnable implements Runnable {
	final VersionCheckTask task;

	ShowDownloadDialogRunnable(VersionCheckTask versionchecktask) {
		task = versionchecktask;
	}

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle("به روز رسانی");
		builder.setMessage("نسخه جدید بازی KingsEra Mobile منتشر شده است. برای بهره مند شدن از قابلیت های جدید لطفا نسخه جدید را نصب نمایید.\nwww.game-portal.example")
				.setCancelable(false)
				.setPositiveButton("دانلود", new DownloadButtonClickListener(this));
		android.app.AlertDialog alertdialog = builder.create();
		if (!alertdialog.isShowing())
			alertdialog.show();
	}
}
