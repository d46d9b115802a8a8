/*
 * Shows the message string of the server's inner result object after an extra upgrade whose code
 * is "0", with an empty title. Its button reloads the building list through
 * ExtraReloadClickListener.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;

class ExtraShowJsonRunnable implements Runnable {

    final ExtraUpgradeTask extraupgradetask;
    private final JSONObject result;

    ExtraShowJsonRunnable(ExtraUpgradeTask extraupgradetask2, JSONObject jsonobject) {
        extraupgradetask = extraupgradetask2;
        result = jsonobject;
    }

    @Override
    public void run() {
        try {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                extraupgradetask.activity);
            builder.setTitle(((CharSequence) ("")));
            builder.setMessage(result.getString("message")).setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new ExtraReloadClickListener(this));
            AlertDialog alertdialog = builder.create();
            alertdialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
