/*
 * Negative-button handler for the rename dialog; a click only cancels the dialog and leaves
 * renameCityId and renameCityName as the long click set them.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final CityNameLongClickListener longClickListener;

    CancelDialogListener(CityNameLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
