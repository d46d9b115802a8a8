package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

// Forced update without an APK URL: leave the server list and open the game's page in the market.
class DownloadButtonClickListener implements android.content.DialogInterface.OnClickListener {
final ShowDownloadDialogRunnable runnable;

    DownloadButtonClickListener(ShowDownloadDialogRunnable showdownloaddialogrunnable)
    {
        runnable = showdownloaddialogrunnable;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse((new StringBuilder("market://details?id=")).append(runnable.task.activity.getPackageName()).toString()));
        runnable.task.activity.finish();
        runnable.task.activity.startActivity(intent);
    }
}
