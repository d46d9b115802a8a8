/*
 * Page-selection listener that ignores every event; CityView installs it on the pager fragment.
 */
package elvaVex.KingsEraMobile.CityView;

class NoOpPageListener implements PageSelectListener
{
	final CityView cityView;

	NoOpPageListener(CityView view)
	{
		this.cityView = view;
	}

	@Override
	public void onPageSelected(int page){

	}

}
