/*
 * Copies the five campaign counts that CityDetailTask stored on the fragment into its text views;
 * it must run on the UI thread.
 */
package elvaVex.KingsEraMobile.CityView;

//Class to update city text
class UpdateCityTextRunnable implements Runnable
{
	final CityDetailTask task;
	UpdateCityTextRunnable(CityDetailTask task)
	{
		this.task = task;
	}

	@Override
	public void run() 
	{
		//Set update values
		task.fragment.protectCountView.setText((task.fragment.protect)+"");
		task.fragment.protectToCityCountView.setText(task.fragment.protectsToThisCity + "") ;
		task.fragment.attackCountView.setText(task.fragment.attacks + "");
		task.fragment.attackToCityCountView.setText(task.fragment.attacksToThisCity + "") ;
		task.fragment.returnCountView.setText(task.fragment.returnCount + "");
	}
}
