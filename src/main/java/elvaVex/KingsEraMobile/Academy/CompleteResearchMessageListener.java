package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

/**
 * Fetches the research list again after a successful completion, so the screen shows the new
 * state.
 */
class CompleteResearchMessageListener implements DialogInterface.OnClickListener {
    final CompleteResearchMessageRunnable owner;

    CompleteResearchMessageListener(final CompleteResearchMessageRunnable paramCompleteResearchMessageRunnable) {
        this.owner = paramCompleteResearchMessageRunnable;
    }

    public void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        paramDialogInterface.cancel();
        new LoadResearchTask(this.owner.owner.activity).execute(new Void[0]);
    }
}
