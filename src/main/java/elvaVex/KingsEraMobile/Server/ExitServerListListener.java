/*
 * Dialog handler that leaves the server list: it cancels the dialog, finishes the activity, calls
 * clearPreferences and then stores UserOut as true.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

class ExitServerListListener implements DialogInterface.OnClickListener {
    final ServerListActivity activity;

    ExitServerListListener(ServerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        // finish() only schedules the activity's teardown, so the lines after it still run in this
        // call.
        this.activity.finish();
        this.activity.clearPreferences();
        ServerListActivity.kingsEraPrefs.edit().putBoolean("UserOut", true).commit();
    }
}
