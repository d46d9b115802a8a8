/*
 * Sets the activity's title to the localized building name that I18nStrings returns for the
 * fetched extraName.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import org.json.JSONException;

import elvaVex.KingsEraMobile.i18n.I18nStrings;

class TitleUpdater implements Runnable {
    final ExtraDetailTask task;

    TitleUpdater(ExtraDetailTask task) {
        this.task = task;
    }

    @Override
    public void run() {
    	I18nStrings i18n = new I18nStrings(this.task.fragment.getActivity()); 
    	try {
    		// A JSONException from the lookup is only logged, and the title keeps its earlier
    		// text.
    		BuildingsExtrasActivity.titleTextView.setText(i18n.getBuilding(this.task.fragment.extraName));
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
	}
}
