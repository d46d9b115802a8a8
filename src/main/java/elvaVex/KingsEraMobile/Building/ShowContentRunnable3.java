/*
 * Final step of BuildingDetailsTask's loading: it makes the sliding content visible and dismisses
 * the activity's progress dialog.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.View;

class ShowContentRunnable3  implements Runnable {
	final BuildingDetailsTask owner;
	
	ShowContentRunnable3(BuildingDetailsTask owner){
		this.owner=owner;
	}
	
	public void run() {
		owner.activity.slideContent.setVisibility(View.VISIBLE);
		
		owner.activity.progressDialog.dismiss();
	}
}
