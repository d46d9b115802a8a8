/*
 * Shows the operator list and the pending extras list built by BuildingDetailTask, and toggles the
 * distribute button on the is_distribute_resources flag.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.View;
import android.widget.LinearLayout;

class BindOperatorsRunnable implements Runnable{
final BuildingDetailTask task;
	BindOperatorsRunnable(BuildingDetailTask task){
		this.task = task;
		
	}
	@Override
	public void run() {
		task.c.operationsList.setVisibility(View.VISIBLE);
		task.c.operationsList.setAdapter(new OperationItemAdapter(task.c, task.c.buildingList));
		// Zero hides the button; any other value shows it.
		if(task.c.distributeResources==0)
		{
			task.c.distributeButton.setVisibility(View.GONE);
		}
		else
			task.c.distributeButton.setVisibility(View.VISIBLE);
		
		
		task.c.extrasList.setAdapter(new BuildingOperationAdapter(task.c, task.c.pendingList));
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) task.c.extrasList.getLayoutParams();
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) task.c.operationsList.getLayoutParams();
        // Each row gets 60dp; at density 2.0 that is 120 px, so three pending extras make the list
        // 360 px tall.
        int px = (int) (60 * task.c.getApplicationContext().getResources().getDisplayMetrics().density);
        layoutParams.height = (task.c.pendingList.size()) * px;
        layoutParams2.height = (task.c.buildingList.size()) * px;
		
	}
}
