/*
 * Button of ShowErrorMessageRunnable's dialog: closes it, then finishes the activity, so an
 * upgrade error leaves the building screen.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class FinishOnErrorListener implements DialogInterface.OnClickListener{
final ShowErrorMessageRunnable runnable;
	FinishOnErrorListener(ShowErrorMessageRunnable runnable){
		this.runnable = runnable;
	}
	@Override
	public void onClick(DialogInterface id, int which) 
	{
			id.cancel();
			runnable.task.c.finish();
			
	}
}
