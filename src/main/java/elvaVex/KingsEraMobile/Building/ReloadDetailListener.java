/*
 * Button of the upgrade-accepted dialog: closes it and starts a new BuildingDetailTask so the
 * screen shows the server's updated state.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ReloadDetailListener implements DialogInterface.OnClickListener{
final ShowRefreshMessageRunnable runnable;
	ReloadDetailListener(ShowRefreshMessageRunnable runnable){
		this.runnable = runnable;
	}
	@Override
	public void onClick(DialogInterface id, int which) 
	{
			id.cancel();
			new BuildingDetailTask(runnable.task.c).execute();
			
	}
}
