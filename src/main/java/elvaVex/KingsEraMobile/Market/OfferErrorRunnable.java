/*
 * Shows the server's rejection text from a createOffer reply whose code is not 0.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

class OfferErrorRunnable implements Runnable {
  final CreateOfferTask task;
  private final JSONObject errorObj;

  OfferErrorRunnable(final CreateOfferTask task, final JSONObject errorObj) {
  	this.task = task;
     this.errorObj = errorObj;
  }

  public void run() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
    builder.setTitle("\u062e\u0637\u0627");
    try {
      // If errorObj has no "message", the whole chain is skipped. The dialog is then shown with
      // only its title, no button, and stays cancelable, because setCancelable is skipped too.
      builder.setMessage(errorObj.getString("message")).setCancelable(false).setPositiveButton("\u0628\u0627\u0632\u06af\u0634\u062a", new OfferErrorDismissListener
              (this));
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    builder.create().show();
  }
}
