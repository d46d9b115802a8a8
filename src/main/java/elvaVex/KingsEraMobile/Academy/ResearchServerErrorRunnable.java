package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

/**
 * Reports a non-200 status, for example text ending in "404" for status 404.
 */
class ResearchServerErrorRunnable implements Runnable {
    final LoadResearchTask owner;
    private final int code;

    ResearchServerErrorRunnable(final LoadResearchTask paramLoadResearchTask, final int paramInt) {
        this.owner = paramLoadResearchTask;
        this.code = paramInt;
    }

    public void run() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.owner.activity);
        localBuilder.setTitle(R.string.txt_Error);
        localBuilder.setMessage("\u0650Error in server connection. " + this.code)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new ResearchServerErrorListener(this));
        localBuilder.create().show();
    }
}
