/*
 * Shows the HTTP status code of a prepareCreateOffer reply that was not 200. The dialog cannot be
 * cancelled, and its button ends the activity through PrepareStatusCodeFinishListener.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class PrepareStatusCodeErrorRunnable implements Runnable {
  final PrepareCreateOfferTask task;
  private final int statusCode;
  PrepareStatusCodeErrorRunnable(final PrepareCreateOfferTask task, final int statusCode) {
  	this.task = task;
     this.statusCode = statusCode;
  }


  public void run() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
	      builder.setTitle("\u062e\u0637\u0627");
	      // The code is appended to fixed text, so a 503 reply makes the message end in " 503".
	      builder.setMessage("\u0650Error in server connection. " + statusCode).setCancelable(false).setPositiveButton("\u0628\u0627\u0632\u06af\u0634\u062a", new PrepareStatusCodeFinishListener(this));
	      builder.create().show();
  }
}
