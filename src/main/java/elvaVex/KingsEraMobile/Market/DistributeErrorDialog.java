/*
 * Runnable that ResourceDistributeTask posts to the UI thread when distributeResources returns a
 * nonzero code. It shows the server's message under a title and button text taken from string
 * resources.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class DistributeErrorDialog implements Runnable {
    private final String message;
    final ResourceDistributeTask owner;

    DistributeErrorDialog(ResourceDistributeTask owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        builder.setTitle(R.string.txt_Error);
        builder.setMessage(this.message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new DistributeErrorDismissListener2(this));
        builder.create().show();
    }
}
