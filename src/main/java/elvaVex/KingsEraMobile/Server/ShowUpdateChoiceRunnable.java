package elvaVex.KingsEraMobile.Server;

import android.app.AlertDialog;

// Show Update choice dialog when version code isn't same, APK URL is empty and Download Status is no.
class ShowUpdateChoiceRunnable implements Runnable {
	final VersionCheckTask task;

	ShowUpdateChoiceRunnable(VersionCheckTask versionchecktask) {
		task = versionchecktask;
	}

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle("به روز رسانی");
		builder.setMessage("نسخه جدید بازی KingsEra Mobile منتشر شده است. برای بهره مند شدن از قابلیت های جدید لطفا نسخه جدید را نصب نمایید.\nwww.game-portal.example")
				.setCancelable(false)
				.setPositiveButton("دانلود",	new OpenMarketClickListener(this));
		builder.setNegativeButton("انصراف",	new CancelUpdateClickListener(this));
		android.app.AlertDialog alertdialog = builder.create();
		if (!alertdialog.isShowing())
			alertdialog.show();
	}
}
