package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

/**
 * Positive button: runs one more LoadResearchTask, and currentIndex is left unchanged.
 */
class LoadResearchRetryYesListener implements DialogInterface.OnClickListener {
    final LoadResearchRetryRunnable owner;

    LoadResearchRetryYesListener(final LoadResearchRetryRunnable paramLoadResearchRetryRunnable) {
        this.owner = paramLoadResearchRetryRunnable;
    }

    public void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        paramDialogInterface.cancel();
        new LoadResearchTask(this.owner.owner.activity).execute(new Void[0]);
    }
}
