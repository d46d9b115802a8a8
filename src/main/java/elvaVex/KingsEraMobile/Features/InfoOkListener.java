/*
 * Positive button handler for the info alert. It only cancels the dialog and never reads the
 * InfoClickListener it holds.
 */
package elvaVex.KingsEraMobile.Features;

import android.content.DialogInterface;

class InfoOkListener implements DialogInterface.OnClickListener{
    final InfoClickListener infoClick;

    InfoOkListener(InfoClickListener infoClick){
        this.infoClick = infoClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
