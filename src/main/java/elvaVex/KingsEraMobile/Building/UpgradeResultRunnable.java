/*
 * Runs on the UI thread after an accepted upgrade: it hides the upgrade panel, shows the time
 * panel and displays the server's message from the result object in an untitled, non-cancelable
 * dialog whose button reloads the details through UpgradeResultOkListener.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;

class UpgradeResultRunnable implements Runnable {
        final BuildingUpgradeTask task;
        private final JSONObject result;

        UpgradeResultRunnable(BuildingUpgradeTask task, JSONObject result) {
            this.task = task;
            this.result = result;
        }

        @Override
        public void run() {
            // If the result lacks a message key, the JSONException is only logged; the panels have
            // already switched, but no dialog appears, so nothing reloads.
            try {
                task.activity.upgradePanel.setVisibility(View.GONE);
                task.activity.timePanel.setVisibility(View.VISIBLE);
                AlertDialog.Builder alert = new AlertDialog.Builder(task.activity);
                alert.setTitle("");
                alert.setMessage(this.result.getString("message"))
                        .setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new UpgradeResultOkListener(this));
                AlertDialog dialog = alert.create();
                dialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
