/*
 * Runs on the UI thread after a page of offers has been parsed, and binds the list that matches
 * the current filter to a new adapter over the whole accumulated offer list.
 */
package elvaVex.KingsEraMobile.Market;

import android.os.Build;

class OffersListUpdater implements Runnable
{
	final OffersLoadTask task;

	OffersListUpdater(OffersLoadTask task) {
		this.task = task;
	}

	public void run() 
	{
		// A filter other than allOther or onlyMyOffers changes neither list.
		if(task.activity.offerFilter.equals("allOther")){
			task.activity.offersList.setAdapter(new OffersListAdapter(task.activity,task.activity.allOffers));	
			task.activity.offersList.removeFooterView(task.activity.offersFooterView);	
			if (Build.VERSION.SDK_INT >= 11) {
				// With allOffset 20 this selects position 19, and the exhausted flag is then
				// cleared.
				task.activity.offersList.setSelection(task.activity.allOffset-1);

			} else {
				task.activity.offersList.setSelection(task.activity.allOffset-1);
			}			
			task.activity.allExhausted=false;
		}else if(task.activity.offerFilter.equals("onlyMyOffers")){
			task.activity.myOffersList.setAdapter(new OffersListAdapter(task.activity,task.activity.myOffers));
			task.activity.myOffersList.removeFooterView(task.activity.footerView);	
			if (Build.VERSION.SDK_INT >= 11) {
				task.activity.myOffersList.setSelection(task.activity.myOffset-1);

			} else {
				task.activity.myOffersList.setSelection(task.activity.myOffset-1);
			}			
			task.activity.myExhausted=false;
		}
	}
}
