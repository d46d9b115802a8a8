package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

/**
 * Shows the server's error text. The dialog cannot be cancelled, so its single button is the only
 * way out.
 */
class ResourcesErrorRunnable implements Runnable {
    final LoadResourcesTask owner;
    private final String message;

    ResourcesErrorRunnable(final LoadResourcesTask paramLoadResourcesTask, final String message) {
        this.owner = paramLoadResourcesTask;
        this.message = message;
    }

    public void run() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.owner.activity);
        localBuilder.setTitle(R.string.txt_Error);
        localBuilder.setMessage(message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ResourcesErrorListener(this));
        localBuilder.create().show();
    }
}
