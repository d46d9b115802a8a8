/*
 * Shows a non-cancelable error dialog for a resources reply whose HTTP status was not 200, with
 * the status appended to a fixed text.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ResourcesServerErrorRunnable implements Runnable {
    final LoadResourcesTask owner;
    private final int code;

    ResourcesServerErrorRunnable(final LoadResourcesTask owner, final int code) {
        this.owner = owner;
        this.code = code;
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        builder.setTitle(R.string.txt_Error);
        // For example, a 404 reply ends the message with 404, and the dialog's button then
        // finishes the activity.
        builder.setMessage("\u0650Error in server connection. " + this.code)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new ResourcesServerErrorListener(this));
        builder.create().show();
    }
}
