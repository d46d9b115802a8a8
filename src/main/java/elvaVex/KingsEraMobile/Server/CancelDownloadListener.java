/*
 * Click handler for a view that dismisses the activity's download dialog and then sets the
 * activity's bamad field to 1.
 */
package elvaVex.KingsEraMobile.Server;

import android.view.View;

class CancelDownloadListener implements View.OnClickListener {
    final ServerListActivity activity;

    CancelDownloadListener(ServerListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.downloadDialog.dismiss();
        this.activity.bamad = 1;
    }
}
