/*
 * Shows message_i18n from a CompleteConstructionTask result after bringing back the upgrade panel
 * and hiding the time panel; its button reloads the details through RetryDetailsListener.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;

class ShowJsonMessageRunnable implements Runnable {
    final CompleteConstructionTask task;
    private final JSONObject result;

    ShowJsonMessageRunnable(CompleteConstructionTask completeConstructionTask, JSONObject jsonObject) {
        this.task = completeConstructionTask;
        this.result = jsonObject;
    }

    @Override
    public void run() {
        try {
            // 0 is View.VISIBLE and 8 is View.GONE.
            this.task.screen.upgradePanel.setVisibility(0);
            this.task.screen.timePanel.setVisibility(8);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.task.screen.getActivity());
            alertDialog.setTitle("");
            alertDialog.setMessage(this.result.getString("message_i18n")).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new RetryDetailsListener(this));
            alertDialog.create().show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
