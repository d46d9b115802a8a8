/*
 * Handles a tap on one server row, using the position the listener was built with. When the
 * activity's firstLaunch flag is false, it only shows a long toast and starts VersionCheckTask.
 * Otherwise, a "playing" server opens CityListActivity and stores the server's address and theme
 * in the shared preferences. A "new" server instead raises a non-cancelable registration dialog
 * whose buttons go to RegisterConfirmListener and RegisterCancelListener. Any other status does
 * nothing.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import elvaVex.KingsEraMobile.City.CityListActivity;

class ServerItemClickListener implements View.OnClickListener {
    final ServerListAdapter adapter;
    private final int position;

    ServerItemClickListener(ServerListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.activity.firstLaunch) {
            if (((ServerInfo) this.adapter.servers.get(this.position)).getStatus().equals("playing")) {
                Intent intent = new Intent(this.adapter.activity, CityListActivity.class);
                intent.putExtra("ServerName", ((ServerInfo) this.adapter.servers.get(this.position)).getServerName());
                // The three preference writes use commit(), which is synchronous, and all of them
                // run in this main-thread call before the started activity gets to run its own
                // lifecycle callbacks.
                ServerListActivity.kingsEraPrefs.edit().putBoolean("UserOut", false).commit();
                this.adapter.activity.startActivity(intent);
                String theSelectedAddress = ((ServerInfo) this.adapter.servers.get(this.position)).getAddress();
                ServerListActivity.kingsEraPrefs.edit().putString("ServerUrl", theSelectedAddress).commit();
                ServerListActivity.kingsEraPrefs.edit().putString("ServerTheme", ((ServerInfo) this.adapter.servers.get(this.position)).getTheme()).commit();
            } else if (((ServerInfo) this.adapter.servers.get(this.position)).getStatus().equals("new")) {
                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this.adapter.activity);
                // The title uses the name up to its first dot, e.g. "alpha.example" gives "alpha"
                // followed by a fixed Persian suffix; a name with no dot would make substring
                // throw.
                alert.setTitle(new StringBuilder(String.valueOf(((ServerInfo) this.adapter.servers.get(this.position)).getServerName().substring(0, ((ServerInfo) this.adapter.servers.get(this.position)).getServerName().indexOf(".")))).append(" ثبت نام در سرور ").toString());
                alert.setMessage("ِآیا تمایل دارید هیجان این سرور را تجربه نمایید ؟").setCancelable(false).setPositiveButton(" بله ثبت نام می کنم ", new RegisterConfirmListener(this, this.position));
                alert.setNegativeButton("انصراف", new RegisterCancelListener(this));
                alert.create().show();
            }
        } else {
            Toast.makeText(this.adapter.activity.getApplicationContext(), "نرم افزار شما به روز نیست لطفا به روز رسانی نمایید ", Toast.LENGTH_LONG).show();
            new VersionCheckTask(this.adapter.activity).execute();
        }
    }
}
