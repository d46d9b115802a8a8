/*
 * Closes the message dialog from ShowMessageRunnable when its button is pressed, keeping the
 * building list activity on screen.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class DismissClickListener
        implements android.content.DialogInterface.OnClickListener {

    final ShowMessageRunnable showmessagerunnable;

    DismissClickListener(ShowMessageRunnable showmessagerunnable) {
        super();
        this.showmessagerunnable = showmessagerunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
