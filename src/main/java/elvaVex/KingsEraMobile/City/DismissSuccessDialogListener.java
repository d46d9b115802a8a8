/*
 * Button handler for the rename success dialog; a click cancels the dialog and nothing else,
 * leaving the activity open.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

class DismissSuccessDialogListener implements DialogInterface.OnClickListener {
    final CityNameSuccessRunnable successRunnable;

    DismissSuccessDialogListener(CityNameSuccessRunnable successRunnable) {
        this.successRunnable = successRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
