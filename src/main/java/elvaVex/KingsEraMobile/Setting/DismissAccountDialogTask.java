/*
 * A Runnable that dismisses the LoadingDialog passed to its constructor. A null dialog is
 * tolerated, and run then does nothing.
 */
package elvaVex.KingsEraMobile.Setting;

import elvaVex.KingsEraMobile.ui.LoadingDialog;

class DismissAccountDialogTask implements Runnable {
    final AcountMarkaziActivity activity;
    private final LoadingDialog accountDialog;
    DismissAccountDialogTask(final AcountMarkaziActivity activity, final LoadingDialog accountDialog) {
        this.activity = activity;
        this.accountDialog = accountDialog;
    }

    @Override
    public void run() {
        if(null!= accountDialog)
            accountDialog.dismiss();
    }
}
