/*
 * Runs on the UI thread after CityViewLoadTask handed over the HTML. It points the web view at
 * index.html under the app's files directory and reveals the board and the web view. It then
 * closes both dialogs if present, starts the village music when sound is on, and sets pageState to
 * 1.
 */
package elvaVex.KingsEraMobile.City;

import android.view.View;

import java.io.File;

// UI RUNNABLE: load city view HTML into the web view
class LoadCityViewRunnable implements Runnable {

    final CityViewLoadTask task;

    LoadCityViewRunnable(CityViewLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        String fp = task.activity.getFilesDir().toString();
        File f = new File(fp + File.separator + "KingsEraMobile"
                + File.separator + "CityView" + File.separator + "index.html");
        task.activity.cityWebView.loadUrl("file:///" + f.getAbsolutePath());
        task.activity.cityViewBoard.setVisibility(View.VISIBLE);
        task.activity.cityWebView.setVisibility(View.VISIBLE);
        if (task.activity.loadingDialog != null) {
            task.activity.loadingDialog.dismiss();
        }
        if (task.activity.refreshDialog != null) {
            task.activity.refreshDialog.dismiss();
        }
        // SoundModeFlag defaults to 1, so music plays unless another value was saved.
        if (task.activity.kingsEraPrefs.getInt("SoundModeFlag", 1) == 1) {
            task.activity.villageMusic.start();
        }
        // pageState 1 lets CityViewLoadCallback start the next reload.
        task.activity.pageState = 1;
    }
}
