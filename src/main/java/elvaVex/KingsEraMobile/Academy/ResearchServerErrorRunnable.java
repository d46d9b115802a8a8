/*
 * Shows a non-cancelable error dialog for a research-list reply whose HTTP status was not 200,
 * with the status appended to a fixed text.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ResearchServerErrorRunnable implements Runnable {
    final LoadResearchTask owner;
    private final int code;

    ResearchServerErrorRunnable(final LoadResearchTask owner, final int code) {
        this.owner = owner;
        this.code = code;
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        builder.setTitle(R.string.txt_Error);
        // The code is appended as a number, e.g. a 503 reply ends the message with 503.
        builder.setMessage("\u0650Error in server connection. " + this.code)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new ResearchServerErrorListener(this));
        builder.create().show();
    }
}
