/*
 * Positive-button handler of the update choice dialog: closes it, sets firstLaunch true as the
 * cancel path does, and sends a VIEW intent so a store app can open this app's own page.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenMarketClickListener implements android.content.DialogInterface.OnClickListener {
final ShowUpdateChoiceRunnable runnable;

    OpenMarketClickListener(ShowUpdateChoiceRunnable showupdatechoicerunnable)
    {
        runnable = showupdatechoicerunnable;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
        runnable.task.activity.firstLaunch = true;
        Intent intent = new Intent("android.intent.action.VIEW");
        // The URI is built from the running package name, so a package named a.b yields a details
        // URI ending in id=a.b.
        intent.setData(Uri.parse((new StringBuilder("market://details?id=")).append(runnable.task.activity.getPackageName()).toString()));
        runnable.task.activity.startActivity(intent);
    }
}
