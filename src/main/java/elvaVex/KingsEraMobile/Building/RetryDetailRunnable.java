/*
 * Handles a connect timeout from BuildingDetailTask: it retries silently a limited number of
 * times, then asks the user whether to retry or leave.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryDetailRunnable implements Runnable{
	final BuildingDetailTask task;
	



	RetryDetailRunnable(BuildingDetailTask task){
		this.task=task;
		
		
	}

	@Override
	public void run() {
		// counter1 lives on the activity and is not reset here; each timeout while it is below 2
		// adds one and retries, and from 2 on the dialog appears.
		if(task.c.counter1<2)
		{
			
			task.c.counter1++;
			new BuildingDetailTask(task.c).execute();
			
		}
		else
		{
				try
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(task.c);
					builder.setTitle(R.string.txt_Error);
					
					builder.setMessage(R.string.txt_server_connection_fail)
									.setCancelable(false)
									.setPositiveButton(R.string.txt_bale, new RetryDetailListener(this));
						builder.setNegativeButton(R.string.txt_kheir, new FinishOnDetailFailListener(this));
					    AlertDialog alert11 = builder.create();
					    alert11.show();
			  }
				catch(Exception ex) {}
		}
	}


	
}
