/*
 * Applies a successful upgrade to the detail screen. It hides the upgrade panel, shows the time
 * panel, and displays the server's "message" in an untitled dialog whose button leads to
 * BuildingUpgradeSuccessListener.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.app.AlertDialog;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;

class BuildingUpgradeSuccessRunnable implements Runnable {
	private final JSONObject result;
	final BuildingUpgradeTask task;

	BuildingUpgradeSuccessRunnable(BuildingUpgradeTask task, JSONObject messages) {
		this.task = task;
		result = messages;
	}
	
	@Override
	public void run() {
		try {	
			task.activity.upgradePanel.setVisibility(View.GONE);
			task.activity.timePanel.setVisibility(View.VISIBLE);
	        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity.getActivity());
	        builder.setTitle("");
	        // If the result object has no string "message", getString throws and no dialog
	        // appears, but the panels have already been switched by the lines above.
	        builder.setMessage(result.getString("message"))
	               .setCancelable(false)
	               .setPositiveButton(R.string.txt_bazgasht, 
	            		   new BuildingUpgradeSuccessListener(this));
	        AlertDialog alert = builder.create();
	        alert.show();       
		} catch (JSONException e) {
			e.printStackTrace();
		}			
	}
}
