/*
 * Shows the "message" string of a reply's inner result object in an untitled, non-cancelable
 * dialog whose button reloads the buildings list. If "message" is missing, getString throws before
 * the dialog is shown, the exception is only printed, and no dialog appears.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;

class ShowJsonErrorRunnable implements Runnable {
    final BuildingUpgradeTask task;
    private final JSONObject result;

    ShowJsonErrorRunnable(BuildingUpgradeTask buildingUpgradeTask, JSONObject result) {
        this.task = buildingUpgradeTask;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(task.activity.getActivity());
            builder.setTitle("");
            builder.setMessage(result.getString("message"))
                    .setCancelable(false)
                    .setPositiveButton(R.string.txt_bazgasht,
                            new CloseJsonErrorListener(this));


            AlertDialog alertDialog = builder.create();

            alertDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
