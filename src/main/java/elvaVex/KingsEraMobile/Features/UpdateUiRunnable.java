/*
 * Applies a successful feature fetch on the UI thread: it shows the gold balance, fills the list
 * through a FeatureAdapter, reveals the coin layout and closes the loading dialog.
 */
package elvaVex.KingsEraMobile.Features;

import android.view.View;
import java.util.List;

class UpdateUiRunnable implements Runnable {
    private final String goldBalance;
    private final List features;
    final FetchFeaturesTask task;

    UpdateUiRunnable(FetchFeaturesTask task, String goldBalance, List list) {
        this.task = task;
        this.goldBalance = goldBalance;
        this.features = list;
    }

    public void run() {
        this.task.activity.coinNumberView.setText(this.goldBalance);
        this.task.activity.featuresList.setAdapter(new FeatureAdapter(this.task.activity, this.features));
        this.task.activity.coinLayout.setVisibility(View.VISIBLE);
        // A null loadingDialog is skipped rather than dismissed.
        if (this.task.activity.loadingDialog != null) {
            this.task.activity.loadingDialog.dismiss();
        }
    }
}
