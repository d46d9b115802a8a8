/*
 * Sends a click on the help button to the fragment's goHelp(), which opens HelpActivity.
 */
package elvaVex.KingsEraMobile.city;

import android.view.View;

class HelpClickListener implements android.view.View.OnClickListener {
	
	final ResourceFragment task;
	
	HelpClickListener(ResourceFragment task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		task.goHelp();
		
	}
	
}
