/*
 * When the features button is clicked, it opens FeaturesActivity with an explicit intent built
 * from the fragment's activity and started through the fragment itself.
 */
package elvaVex.KingsEraMobile.city;

import android.content.Intent;
import android.view.View;

import elvaVex.KingsEraMobile.Features.FeaturesActivity;

class FeaturesClickListener implements android.view.View.OnClickListener {
	final ResourceFragment task;
	
	FeaturesClickListener(ResourceFragment task) {
		this.task = task;
	}
	
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(task.getActivity(), FeaturesActivity.class);
		task.startActivity(i);
		
	}
	

}
