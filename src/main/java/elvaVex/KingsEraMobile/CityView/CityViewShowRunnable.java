/*
 * Shows the loaded city on the UI thread. It points the fragment's WebView at the saved HTML file
 * and makes the board and WebView visible. It then dismisses any loading or refresh dialog and
 * starts music when SoundModeFlag is 1, which is the default.
 */
package elvaVex.KingsEraMobile.CityView;

import android.view.View;

import java.io.File;

class CityViewShowRunnable implements Runnable {
	final CityViewLoadTask task;

	CityViewShowRunnable(CityViewLoadTask loadTask) {
		task = loadTask;
	}

	public void run() {

		String strPath = task.activity.getActivity().getFilesDir().toString();
		// For city id 42 this is <filesDir>/KingsEraMobile/CityView/42.html; the page is read from
		// this file.
		File fCity = new File(strPath + File.separator + "KingsEraMobile"
				+ File.separator + "CityView" + File.separator
				+ task.activity.cityId + ".html");
		task.activity.webView.loadUrl("file:///"
				+ fCity.getAbsolutePath());

		task.activity.boardLayout.setVisibility(View.VISIBLE);
		task.activity.webView.setVisibility(View.VISIBLE);

		// dismis loading dialog
		if (task.activity.loadingDialog != null)
			task.activity.loadingDialog.dismiss();

		// Dismiss refresh dialog
		if (task.activity.refreshDialog != null)
			task.activity.refreshDialog.dismiss();

		// start playing music
		if (task.activity.preferences.getInt("SoundModeFlag", 1) == 1)
			task.activity.player.start();

		// firstLoad is set to 1 only here, after the page has been displayed.
		task.activity.firstLoad = 1;
	}
}
