/*
 * Step of BuildingDetailsTask that sets the next-level panel to GONE, so it also stops taking
 * layout space.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.View;

class HideViewRunnable implements Runnable {
	final BuildingDetailsTask owner;
	
	HideViewRunnable(BuildingDetailsTask owner){
		this.owner=owner;
	}
	
	public void run() {
		owner.activity.nextLevelPanel.setVisibility(View.GONE);
	}
}
