/*
 * Each run starts a CityDetailTask and posts itself again on the fragment's handler five seconds
 * later.
 */
package elvaVex.KingsEraMobile.CityView;

class DelayedRefreshRunnable implements Runnable
{
	final CityDetailFragment fragment;

	DelayedRefreshRunnable(CityDetailFragment fragment)
	{
		this.fragment = fragment;
	}
	
	private void fetchCityDetail() {
		new CityDetailTask(this.fragment).execute();
	}
	
	@Override
	public void run() {
		this.fetchCityDetail();
		fragment.handler.postDelayed(fragment.refreshRunnable, 5000L);
	}

}
