/*
 * Handles a successful upgrade: it hides the upgrade panel, shows the time panel and displays the
 * server's message; confirming reloads the building details through RefreshDetailsListener.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;

class ShowUpgradeResultRunnable implements Runnable {
    final UpgradeBuildingTask2 task;
    private final JSONObject upgradeResult;

    ShowUpgradeResultRunnable(UpgradeBuildingTask2 upgradeBuildingTask2, JSONObject jsonObject) {
        this.task = upgradeBuildingTask2;
        this.upgradeResult = jsonObject;
    }

    @Override
    public void run() {
        try {
            // The panels switch first, so they stay switched even if reading message throws.
            this.task.owner.upgradePanel.setVisibility(View.GONE);
            this.task.owner.timePanel.setVisibility(View.VISIBLE);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.task.owner.getActivity());
            alertDialog.setTitle("");
            alertDialog.setMessage(this.upgradeResult.getString("message")).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new RefreshDetailsListener(this));
            alertDialog.create().show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
