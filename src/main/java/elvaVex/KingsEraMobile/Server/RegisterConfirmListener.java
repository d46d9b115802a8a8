/*
 * Confirms registration on a new server. It shows a LoadingDialog kept in the activity's
 * progressDialog field and closes the question dialog. It then starts a JoinServerTask with the
 * name, address and theme of the ServerInfo at the row position captured when the listener was
 * built.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

class RegisterConfirmListener implements DialogInterface.OnClickListener {
    final ServerItemClickListener owner;
    private final int position;

    RegisterConfirmListener(ServerItemClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.owner.adapter.activity.progressDialog = new LoadingDialog(this.owner.adapter.activity, R.string.txt_server_connection);
        this.owner.adapter.activity.progressDialog.show();
        dialog.cancel();
        new JoinServerTask(this.owner.adapter.activity, ((ServerInfo) this.owner.adapter.servers.get(this.position)).getServerName(), ((ServerInfo) this.owner.adapter.servers.get(this.position)).getAddress(), ((ServerInfo) this.owner.adapter.servers.get(this.position)).getTheme()).execute(new Void[0]);
    }
}
