/*
 * Handles the button of the Research_army server error dialog. It only cancels the dialog, so the
 * activity stays open and nothing is resent.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ResearchArmyServerMessageListener implements DialogInterface.OnClickListener {
	
	final ResearchArmyServerMessageRunnable runnable;

	ResearchArmyServerMessageListener(ResearchArmyServerMessageRunnable runnable){
		this.runnable = runnable;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
