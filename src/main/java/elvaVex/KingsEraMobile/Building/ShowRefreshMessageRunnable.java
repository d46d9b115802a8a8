/*
 * Runs after the server accepts an upgrade: it switches from the upgrade panel to the timer panel
 * and shows the reply's message, whose button reloads the details.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;

class ShowRefreshMessageRunnable implements Runnable{
final UpgradeBuildingTask task;
	private final JSONObject nextInfo;
	ShowRefreshMessageRunnable(UpgradeBuildingTask task,JSONObject nextInfo){
		this.task = task;
		this.nextInfo=nextInfo;
	}
	@Override
	public void run() {
		try{
			task.c.upgradePanel.setVisibility(View.GONE);
			task.c.timePanel.setVisibility(View.VISIBLE);
			AlertDialog.Builder builder = new AlertDialog.Builder(task.c);
			builder.setTitle("");
			// A missing "message" throws JSONException after the panels are already switched, so
			// no dialog appears.
			builder.setMessage(nextInfo.getString("message"))
							.setCancelable(false)
							.setPositiveButton(R.string.txt_bazgasht,new ReloadDetailListener(this));
								
								
						    AlertDialog alert11 = builder.create();
						    alert11.show();
		}
		catch(JSONException e)
		{
				e.printStackTrace();
		}
	}
}
