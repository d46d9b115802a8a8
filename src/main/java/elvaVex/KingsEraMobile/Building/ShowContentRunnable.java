/*
 * Makes slideContent visible (0 is View.VISIBLE) and dismisses progressDialog on the activity of a
 * BuildingDetailTask.
 */
package elvaVex.KingsEraMobile.Building;

class ShowContentRunnable implements Runnable
{
	final BuildingDetailTask task;
	
	ShowContentRunnable(BuildingDetailTask buildingdetailtask)
	{
		task = buildingdetailtask;
	}
	
	public void run()
	{
		task.activity.slideContent.setVisibility(0);
		task.activity.progressDialog.dismiss();
	}
}
