/*
 * Shows the error text that the response parser returned for a research-list request, in a
 * non-cancelable dialog whose single button finishes the activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ResearchErrorRunnable implements Runnable {
    final LoadResearchTask owner;
    private final String message;

    ResearchErrorRunnable(final LoadResearchTask owner, final String message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        builder.setTitle(R.string.txt_Error);
        // Because the dialog is not cancelable, the user can only leave it through the button,
        // which finishes the activity.
        builder.setMessage(message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ResearchErrorListener(this));
        builder.create().show();
    }
}
