/*
 * A Runnable that dismisses the LoadingDialog passed to its constructor. It has no null check, so
 * the dialog must be non-null when run.
 */
package elvaVex.KingsEraMobile.Setting;

import elvaVex.KingsEraMobile.ui.LoadingDialog;

class DismissHelpDialogTask implements Runnable {
    final HelpActivity activity;
    private final LoadingDialog helpDialog;
    DismissHelpDialogTask(final HelpActivity activity, final LoadingDialog helpDialog) {
        this.activity = activity;
        this.helpDialog = helpDialog;
    }

    @Override
    public void run() {
        helpDialog.dismiss();
    }
}
