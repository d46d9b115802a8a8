/*
 * Shows, on the UI thread, a non-cancelable error dialog with the server's message for a research
 * completion whose result code was not 0.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;

class CompleteResearchErrorRunnable implements Runnable {

    final CompleteArmyResearchTask owner;
    String message;

    CompleteResearchErrorRunnable(final CompleteArmyResearchTask owner,
                                  final JSONObject responseJson) throws JSONException {
        this.owner = owner;
        // Reading result.result.message in the constructor means a missing key throws
        // JSONException on the calling background thread, before anything is posted.
        this.message = responseJson.getJSONObject("result").getJSONObject("result")
                .getString("message");
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        builder.setTitle(R.string.txt_Error);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new CompleteResearchErrorListener(this));
        builder.create().show();
    }
}
