/*
 * Sole button handler of the dialog from ShowErrorRunnable: closes the dialog and finishes the
 * activity, so acknowledging a server-reported error leaves this screen.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;

class ErrorDialogClickListener implements android.content.DialogInterface.OnClickListener {
final ShowErrorRunnable runnable;
        ErrorDialogClickListener(ShowErrorRunnable showerrorrunnable)
        {
            runnable = showerrorrunnable;
        }

        public void onClick(DialogInterface dialoginterface, int arg1)
        {
            dialoginterface.cancel();
            runnable.task.activity.finish();
        }
}
