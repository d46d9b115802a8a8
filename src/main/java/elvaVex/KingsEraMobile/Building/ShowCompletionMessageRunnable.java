/*
 * Runs on the UI thread after a successful completion. It shows upgradePanel, hides timePanel,
 * then shows the result's message_i18n in a non-cancelable dialog. The dialog's button reloads the
 * details through CompletionMessageListener.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;

class ShowCompletionMessageRunnable implements Runnable
{
	final CompleteConstructionTask task;
	private final JSONObject result;
	
	ShowCompletionMessageRunnable(CompleteConstructionTask completeconstructiontask, JSONObject jsonobject)
	{
		task = completeconstructiontask;
		result = jsonobject;
		
	}
	
	public void run()
	{
		AlertDialog.Builder builder;
		try
		 {
			// The panels switch before message_i18n is read. If that key is missing, the
			// JSONException is printed, no dialog appears and the panels stay switched.
			task.activity.upgradePanel.setVisibility(View.VISIBLE);
			task.activity.timePanel.setVisibility(View.GONE);
			builder = new android.app.AlertDialog.Builder(task.activity);
			String sMessageBuffer = "";
			builder.setTitle(sMessageBuffer);
	     	builder.setMessage(result.getString("message_i18n")).setCancelable(false)
	        .setPositiveButton(R.string.txt_bazgasht, new CompletionMessageListener(this));
	     	
	     	android.app.AlertDialog dialog = builder.create();
	     	dialog.show();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
