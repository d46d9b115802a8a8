/*
 * After a building upgrade reply with code "0", shows the message string of the inner result
 * object under an empty title; its button reloads the list through RetryClickListener2.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;

class ShowJsonMessageRunnable implements Runnable {

    final BuildingUpgradeTask2 buildingupgradetask2;
    private final JSONObject result;

    ShowJsonMessageRunnable(BuildingUpgradeTask2 buildingupgradetask2, JSONObject result) {
        super();
        this.buildingupgradetask2 = buildingupgradetask2;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                    buildingupgradetask2.activity);
            builder.setTitle(((CharSequence) ("")));
            builder.setMessage(result.getString("message")).setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new RetryClickListener2(this));
            AlertDialog alertdialog = builder.create();
            alertdialog.show();
        } catch (JSONException ex1) {
            ex1.printStackTrace();
        }
    }
}
