/*
 * Closes the message dialog from ExtraShowMessageRunnable when its button is pressed; unlike the
 * finish listeners, it leaves the building list activity running.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ExtraDismissClickListener
        implements android.content.DialogInterface.OnClickListener {

    final ExtraShowMessageRunnable extrashowmessagerunnable;

    ExtraDismissClickListener(ExtraShowMessageRunnable extrashowmessagerunnable) {
        super();
        this.extrashowmessagerunnable = extrashowmessagerunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
