/*
 * Applies a completed extra building to the detail screen. It shows the upgrade panel again, hides
 * the time panel, and displays the server's text in an untitled dialog whose button leads to
 * CompleteExtraSuccessListener.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.app.AlertDialog;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;

class CompleteExtraSuccessRunnable implements Runnable {
	private final JSONObject result;
	final CompleteExtraBuildingTask task;

	CompleteExtraSuccessRunnable(CompleteExtraBuildingTask task, JSONObject messages) {
		this.task = task;
		result = messages;
	}
	
	@Override
	public void run() {
		try {
			task.activity.upgradePanel.setVisibility(View.VISIBLE);
			task.activity.timePanel.setVisibility(View.GONE);
	        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity.getActivity());
	        builder.setTitle("");
	        // Reads "message_i18n" rather than the "message" key used after an upgrade; if it is
	        // missing, the panels have already switched and no dialog appears.
	        builder.setMessage(result.getString("message_i18n"))
	               .setCancelable(false)
	               .setPositiveButton(R.string.txt_bazgasht, 
	            		   new CompleteExtraSuccessListener(this));
	        AlertDialog alert = builder.create();
	        alert.show();       
		} catch (JSONException e) {
			e.printStackTrace();
		}			
	}
}
