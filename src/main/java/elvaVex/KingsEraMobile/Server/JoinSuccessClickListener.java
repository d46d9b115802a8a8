/*
 * Handles the confirm button of the join success alert. It dismisses any progress dialog, opens
 * CityListActivity for the joined server, and records in shared preferences that the user is in,
 * along with the server URL and theme.
 */
package elvaVex.KingsEraMobile.Server;

import android.content.DialogInterface;
import android.content.Intent;

import elvaVex.KingsEraMobile.City.CityListActivity;

class JoinSuccessClickListener implements DialogInterface.OnClickListener {
	final JoinSuccessRunnable runnable;
	JoinSuccessClickListener(JoinSuccessRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		if(runnable.task.activity.progressDialog != null) {
			runnable.task.activity.progressDialog.dismiss();
		}
		dialog.cancel();
		Intent goToCity = new Intent(runnable.task.activity, CityListActivity.class);
		// Only the part of the name before the first dot is passed; for example, "s1.x" gives
		// "s1". If the name has no dot, indexOf returns -1 and substring throws.
		goToCity.putExtra("ServerName", runnable.task.serverName.substring(0, runnable.task.serverName.indexOf(".")));
		runnable.task.activity.startActivity(goToCity);
		ServerListActivity.kingsEraPrefs.edit().putBoolean("UserOut", false).commit();
		ServerListActivity.kingsEraPrefs.edit().putString("ServerUrl", runnable.task.serverUrl).commit();
		ServerListActivity.kingsEraPrefs.edit().putString("ServerTheme", runnable.task.serverTheme).commit();
	}
}
