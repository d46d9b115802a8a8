/*
 * Positive-button handler of the retry dialog shown by RetryConnectionRunnable.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

class RetryClickListener2 implements android.content.DialogInterface.OnClickListener {
final RetryConnectionRunnable runnable;

        RetryClickListener2(RetryConnectionRunnable retryconnectionrunnable)
        {
            runnable = retryconnectionrunnable;
        }

        public void onClick(DialogInterface dialoginterface, int arg1)
        {
            // A new VersionCheckTask is built because an AsyncTask instance can execute only once;
            // otherCounter is not reset, so a further failure shows the dialog again at once.
            dialoginterface.cancel();
            (new VersionCheckTask(runnable.task.activity)).execute(new Void[0]);
        }
}
