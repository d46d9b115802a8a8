/*
 * Button handler for the rename error dialog; a click only cancels the dialog, so the activity
 * keeps running.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

class DismissErrorDialogListener implements DialogInterface.OnClickListener {
    final CityNameErrorRunnable errorRunnable;

    DismissErrorDialogListener(CityNameErrorRunnable errorRunnable) {
        this.errorRunnable = errorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
