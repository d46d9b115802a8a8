/*
 * Shows the message_i18n text of a createOffer reply with code 0. Its button runs
 * ClearOfferFieldsListener, which empties the three input fields.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

class OfferSuccessRunnable implements Runnable {
  final CreateOfferTask task;
  private final JSONObject errorObj;

  OfferSuccessRunnable(final CreateOfferTask task, final JSONObject errorObj) {
    this.task = task;
    this.errorObj = errorObj;
  }

  public void run() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
    builder.setTitle("");
    try {
      // If message_i18n is missing, the chain is skipped. The dialog then appears with an empty
      // title and no button, and stays cancelable.
      builder.setMessage(errorObj.getString("message_i18n")).setCancelable(false).setPositiveButton("\u0628\u0627\u0632\u06af\u0634\u062a", new ClearOfferFieldsListener
              (this));
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    builder.create().show();
  }
}
