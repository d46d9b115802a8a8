/*
 * Hides the activity's nextLevelPanel; 8 is View.GONE, so the panel also gives up its layout
 * space.
 */
package elvaVex.KingsEraMobile.Building;

class HideProgressRunnable implements Runnable
{
	final BuildingDetailTask task;
	
	HideProgressRunnable(BuildingDetailTask buildingdetailtask)
	{
		task = buildingdetailtask;
	}
	public void run()
	{
		task.activity.nextLevelPanel.setVisibility(8);
	}
}
