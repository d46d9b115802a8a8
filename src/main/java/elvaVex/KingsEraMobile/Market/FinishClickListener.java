/*
 * Button handler for the dialog from ServerErrorRunnable: it cancels the dialog, then finishes the
 * offers activity it reaches through that runnable's task.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener
{
	final ServerErrorRunnable errorRunnable;
	
	FinishClickListener(ServerErrorRunnable errorRunnable) {
		this.errorRunnable = errorRunnable;
	}

	public void onClick(final DialogInterface dialogInterface, int i) 
	{
		dialogInterface.cancel();
		errorRunnable.task.activity.finish();
	}
}
