/*
 * Shows the HTTP status code of a createOffer reply that was not 200, in a dialog that cannot be
 * cancelled. Its button ends the activity through StatusCodeFinishListener2.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class StatusCodeErrorRunnable2 implements Runnable {
  final CreateOfferTask task;
  private final int statusCode;
  StatusCodeErrorRunnable2(final CreateOfferTask task, final int statusCode) {
  	this.task = task;
     this.statusCode = statusCode;
  }


  public void run() {
  	final AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
    builder.setTitle("\u062e\u0637\u0627");
    // The code is appended to fixed text, so a 500 reply makes the message end in " 500".
    builder.setMessage("\u0650Error in server connection. " + statusCode).setCancelable(false).setPositiveButton("\u0628\u0627\u0632\u06af\u0634\u062a", new StatusCodeFinishListener2(this));
    builder.create().show();
  }
}
