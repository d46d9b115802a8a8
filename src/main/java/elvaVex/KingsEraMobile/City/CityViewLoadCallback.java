/*
 * onShake reloads the city view, but only when pageState is 1: it shows a loading dialog, sets
 * pageState to 0 and starts CityViewLoadTask.
 */
package elvaVex.KingsEraMobile.City;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.support.ShakeListener;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

// LISTENER: reload the city view once the page has finished loading
class CityViewLoadCallback implements ShakeListener {

    final CityViewActivity activity;

    CityViewLoadCallback(CityViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShake() {
        if (activity.pageState == 1) {
            activity.loadingDialog = new LoadingDialog(activity, R.string.txt_server_connection);
            activity.loadingDialog.show();
            // Clearing pageState before the task starts ignores further shakes until
            // LoadCityViewRunnable sets it back to 1.
            activity.pageState = 0;
            new CityViewLoadTask(activity).execute();
        }
    }
}
