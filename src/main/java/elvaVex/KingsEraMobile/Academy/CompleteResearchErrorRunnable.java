package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;

/**
 * Holds the refusal text taken from result.result.message, which is a different key from the
 * success path's message_i18n.
 */
class CompleteResearchErrorRunnable implements Runnable {

    final CompleteArmyResearchTask owner;
    String message;

    CompleteResearchErrorRunnable(final CompleteArmyResearchTask paramCompleteArmyResearchTask,
                                  final JSONObject localJSONObject) throws JSONException {
        this.owner = paramCompleteArmyResearchTask;
        // Parsed at construction, on the background thread, so a missing key fails before anything
        // is posted.
        this.message = localJSONObject.getJSONObject("result").getJSONObject("result")
                .getString("message");
    }

    public void run() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.owner.activity);
        localBuilder.setTitle(R.string.txt_Error);
        localBuilder.setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new CompleteResearchErrorListener(this));
        localBuilder.create().show();
    }
}
