/*
 * Runnable that AcceptOfferTask posts to the UI thread when the accept call returns a nonzero
 * result code; it shows the server's message in an alert that cannot be cancelled.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

class AcceptOfferErrorDialog implements Runnable {
    String message;
    final AcceptOfferTask owner;

    AcceptOfferErrorDialog(AcceptOfferTask owner, JSONObject object) throws JSONException {
        this.owner = owner;
        // Reads the nested result.result.message. A missing key throws here, on the task's thread,
        // and AcceptOfferTask's generic catch then shows a server error instead.
        this.message = object.getJSONObject("result").getJSONObject("result").getString("message");
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        builder.setTitle("خطا");
        builder.setMessage(this.message).setCancelable(false).setPositiveButton("بازگشت", new AcceptOfferErrorDismissListener(this));
        builder.create().show();
    }
}
