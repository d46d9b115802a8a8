/*
 * Shows the distribution outcome in a non-cancelable dialog on the UI thread. Its title and
 * message are the tempTextA and tempTextB values the task set just before posting it. The single
 * button finishes the activity through ResultDismissListener.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class ResultDialogRunnable implements Runnable {
  ResultDialogRunnable(DistributeResourcesTask2 distributeresourcestask2) {
    owner = distributeresourcestask2;
  }

  public void run() {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.activity);
    dialogBuilder.setTitle(owner.activity.tempTextA);
    dialogBuilder.setMessage(owner.activity.tempTextB).setCancelable(false)
    .setPositiveButton("\u0628\u0627\u0632\u06AF\u0634\u062A", new ResultDismissListener(this));
    AlertDialog alert = dialogBuilder.create();
    alert.show();
  }

  final DistributeResourcesTask2 owner;
}
