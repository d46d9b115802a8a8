package elvaVex.KingsEraMobile.Building;

import com.handmark.pulltorefresh.library.j;

class PullStartListener implements j
{

	final BuildingExtraDetailesActivity activity;

	PullStartListener(BuildingExtraDetailesActivity resourcetileactivity)
	{
		activity = resourcetileactivity;
	}
	
	/**
	 * Empty body: this callback has no effect.
	 */
	public void a()
	{
	}
		
}
