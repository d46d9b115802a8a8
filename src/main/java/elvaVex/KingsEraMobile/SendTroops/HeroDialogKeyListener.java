/*
 * Back-key handler for the hero list dialog. Releasing a back press that was not canceled cancels
 * activity.armyDialog, and the event is never consumed.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;
import android.view.KeyEvent;

class HeroDialogKeyListener implements
	DialogInterface.OnKeyListener {

		HeroDialogKeyListener(HeroListDialogClickListener aThis) {
		owner=aThis;
	}
final HeroListDialogClickListener owner;

	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_UP)
				&& !event.isCanceled()) {
			owner.activity.armyDialog.cancel();
			return false;
		}
		return false;
	}

}
