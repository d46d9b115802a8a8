/*
 * Handles a connect timeout from UpgradeBuildingTask by resending the same upgrade silently a
 * limited number of times, then asking the user.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryUpgradeRunnable implements Runnable{
	final UpgradeBuildingTask task;
	

	RetryUpgradeRunnable(UpgradeBuildingTask task){
		this.task=task;
		
	}

	@Override
	public void run() {
		// Separate from the detail counter: while counter3 is below 2 it is raised and the upgrade
		// resent with the same extraName; from 2 on the dialog is shown.
		if(task.c.counter3<2)
		{
			
			task.c.counter3++;
		
		new UpgradeBuildingTask(task.c,task.extraName).execute();
		
		}
		else
		{
				try
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(task.c);
					builder.setTitle(R.string.txt_Error);
					builder.setMessage(R.string.txt_server_connection_fail)
									.setCancelable(false)
									.setPositiveButton(R.string.txt_bale, new RetryUpgradeListener(this));
						builder.setNegativeButton(R.string.txt_kheir, new FinishOnUpgradeFailListener(this));
					    AlertDialog alert11 = builder.create();
					    alert11.show();
			  }
				catch(Exception ex) {}
		}
	}


	
}
