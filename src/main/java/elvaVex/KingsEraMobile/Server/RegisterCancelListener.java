/*
 * Cancel-button handler of the server registration dialog; it only cancels the dialog and leaves
 * the activity open.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

class RegisterCancelListener implements DialogInterface.OnClickListener {
    final ServerItemClickListener owner;

    RegisterCancelListener(ServerItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
