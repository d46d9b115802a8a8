package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

/**
 * Only closes the dialog. The list is not reloaded and the activity stays open.
 */
class CompleteResearchErrorListener implements DialogInterface.OnClickListener {
    final CompleteResearchErrorRunnable owner;

    CompleteResearchErrorListener(final CompleteResearchErrorRunnable paramCompleteResearchErrorRunnable) {
        this.owner = paramCompleteResearchErrorRunnable;
    }

    public void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        paramDialogInterface.cancel();

    }
}
