/*
 * Opens the extra-details screen for a tapped BuildingOperationAdapter row, passing the row's
 * title and name plus the activity's building and server names.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.Intent;
import android.view.View;

class OperationClickListener implements View.OnClickListener {
	final BuildingOperationAdapter owner;
	private final int position;
	
	OperationClickListener(BuildingOperationAdapter owner, int position){
		this.owner=owner;
		this.position=position;
	}
	
	public void onClick(final View v) {
		Intent showExtraDetailes = new Intent(owner.activity, BuildingExtraDetailesActivity.class);

		showExtraDetailes.putExtra("ExtraNameFarsi", ((BuildingData)owner.items.get(position)).getTitle());
		showExtraDetailes.putExtra("ExtraName", ((BuildingData)owner.items.get(position)).getName());
		showExtraDetailes.putExtra("BuildingName",owner.activity.buildingName);
		showExtraDetailes.putExtra("ServerName",owner.activity.serverName);
		// UpgradeStatus is true only when the pending item's description is exactly "in_progress".
		// It reads activity.pendingList at the tapped position, the same list ListHeightRunnable
		// hands to this adapter.
		showExtraDetailes.putExtra("UpgradeStatus",((BuildingData)owner.activity.pendingList.get(position)).getDescription().equals("in_progress") ? true : false);

		
		owner.activity.startActivity(showExtraDetailes);
	}
}
