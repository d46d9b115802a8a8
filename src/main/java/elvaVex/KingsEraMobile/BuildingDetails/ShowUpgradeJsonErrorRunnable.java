/*
 * Posted by UpgradeBuildingTask when the upgrade reply's code is "0". It shows
 * result.result.message in an untitled, non-cancelable dialog whose button reloads the city detail
 * through UpgradeJsonErrorOkListener.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;

class ShowUpgradeJsonErrorRunnable implements Runnable {
    public void run() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(task.screen.getActivity());
            builder.setTitle("");
            builder.setMessage(result.getString("message"))
                    .setCancelable(false)
                    .setPositiveButton(R.string.txt_bazgasht, new UpgradeJsonErrorOkListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    ShowUpgradeJsonErrorRunnable(UpgradeBuildingTask task1, JSONObject result1) {
      task = task1;
      result = result1;
    }
    final UpgradeBuildingTask task;
  private final JSONObject result;
}
