/*
 * Shows the message_i18n text of a successful cancelOffer response in an untitled, non-cancelable
 * dialog; its button goes to ShowMessageOkListener, which reloads the own offers.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

class ShowMessageRunnable implements Runnable {
  final CancelOfferTask task;
  private final String message;

  @Override
  public void run() {
    AlertDialog.Builder builderOption = new AlertDialog.Builder(task.activity);
    builderOption
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton("\u0628\u0627\u0632\u06af\u0634\u062a",
            new ShowMessageOkListener(this));

    AlertDialog alertOption = builderOption.create();
    alertOption.show();
  }

  ShowMessageRunnable(CancelOfferTask task, String message) {
    this.task = task;
    this.message = message;
  }

}
