/*
 * Sole button handler of the dialog from ShowHttpErrorRunnable: closes it and finishes the
 * activity, so a non-200 reply from the version check ends this screen once acknowledged.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

class HttpErrorClickListener implements android.content.DialogInterface.OnClickListener {
final ShowHttpErrorRunnable runnable;
        HttpErrorClickListener(ShowHttpErrorRunnable showhttperrorrunnable)
        {
            runnable = showhttperrorrunnable;
        }

        public void onClick(DialogInterface dialoginterface, int arg1)
        {
            dialoginterface.cancel();
            runnable.task.activity.finish();
        }
}
