/*
 * Sets the sliding menu's gestures after each page change in the centre pager. Only the first page
 * passes true as the first argument; every other page, including the last, passes false, true.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

class SlidingMenuStateHandler implements PageSelectionListener {
    final BuildingsExtrasActivity activity;

    SlidingMenuStateHandler(BuildingsExtrasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) 
    {
    	// The first-page check runs before the last-page check, so a pager with a single page
    	// counts as the first page.
    	if(this.activity.centerFragment.isFirstPage()){
			this.activity.slidingMenu.setSlidingEnabled(true, true);
		}
		else if(this.activity.centerFragment.isLastPage())
		{
			this.activity.slidingMenu.setSlidingEnabled(false, true);
		}
		else
		{
			this.activity.slidingMenu.setSlidingEnabled(false, true);
		}
    }
}
