/*
 * When the dialog's button is pressed, this listener cancels the dialog and then finishes the
 * features activity, which it reaches through the server-error runnable's task.
 */
package elvaVex.KingsEraMobile.Features;

import android.content.DialogInterface;

class ErrorDismissListener implements android.content.DialogInterface.OnClickListener
{
	final ServerErrorRunnable2 errorRunnable;

	ErrorDismissListener(ServerErrorRunnable2 runnable)
	{
		errorRunnable = runnable;
	}

	public void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
		errorRunnable.task.activity.finish();
	}
}
