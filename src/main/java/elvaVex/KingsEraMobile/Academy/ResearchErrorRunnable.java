package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

/**
 * Shows the server's error text. Its only button also finishes the activity.
 */
class ResearchErrorRunnable implements Runnable {
    final LoadResearchTask owner;
    private final String message;

    ResearchErrorRunnable(final LoadResearchTask paramLoadResearchTask, final String paramString) {
        this.owner = paramLoadResearchTask;
        this.message = paramString;
    }

    public void run() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.owner.activity);
        localBuilder.setTitle(R.string.txt_Error);
        localBuilder.setMessage(message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ResearchErrorListener(this));
        localBuilder.create().show();
    }
}
