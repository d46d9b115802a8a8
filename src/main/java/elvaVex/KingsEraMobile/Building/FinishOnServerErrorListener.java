/*
 * Button of ShowServerErrorRunnable's dialog: closes it, then finishes the activity after a
 * non-200 upgrade response.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class FinishOnServerErrorListener implements DialogInterface.OnClickListener{
final ShowServerErrorRunnable runnable;
	FinishOnServerErrorListener(ShowServerErrorRunnable runnable){
		this.runnable = runnable;
	}
	@Override
	public void onClick(DialogInterface id, int which) 
	{
			id.cancel();
			runnable.task.c.finish();
			
	}
}
