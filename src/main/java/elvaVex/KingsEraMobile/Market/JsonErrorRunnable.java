/*
 * Shows the server's result.result.message in a non-cancelable error dialog, posted by
 * CancelOfferTask when the result code is not 0; its button only closes the dialog.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

class JsonErrorRunnable implements Runnable {
  final CancelOfferTask task;
  String message;

  @Override
  public void run() {

    AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
    builder.setTitle("\u062e\u0637\u0627");
    builder.setMessage(message).setCancelable(false)
        .setPositiveButton("\u0628\u0627\u0632\u06af\u0634\u062a", new JsonErrorDismissListener(this));
    AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * Reads the message at construction, so a response without result.result.message throws
   * JSONException here, inside CancelOfferTask's background work, before anything is posted.
   */
  JsonErrorRunnable(CancelOfferTask task, JSONObject jsonCityDetailsObj)
      throws JSONException {
    this.task = task;
    message = jsonCityDetailsObj.getJSONObject("result")
        .getJSONObject("result").getString("message");
  }

}
