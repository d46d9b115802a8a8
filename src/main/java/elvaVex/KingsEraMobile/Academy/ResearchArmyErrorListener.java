/*
 * Handles the button of the dialog built by ResearchArmyErrorRunnable: it cancels the dialog and
 * finishes the activity held by the task.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ResearchArmyErrorListener implements DialogInterface.OnClickListener {
	
	final ResearchArmyErrorRunnable runnable;

	ResearchArmyErrorListener(ResearchArmyErrorRunnable runnable){
		this.runnable = runnable;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		runnable.task.activity.finish();
	}
}
