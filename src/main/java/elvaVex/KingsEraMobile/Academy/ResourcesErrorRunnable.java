/*
 * Shows either the parser's error text or an exception message from LoadResourcesTask, in a
 * non-cancelable dialog whose button finishes the activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ResourcesErrorRunnable implements Runnable {
    final LoadResourcesTask owner;
    /**
     * Can be the literal text "null" when it came from an exception that had no message.
     */
    private final String message;

    ResourcesErrorRunnable(final LoadResourcesTask owner, final String message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        builder.setTitle(R.string.txt_Error);
        builder.setMessage(message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ResourcesErrorListener(this));
        builder.create().show();
    }
}
