/*
 * Closes a dialog when the back key is released, acting on the dialog supplied at construction and
 * never consuming the key event.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListener implements
			DialogInterface.OnKeyListener {

	BackKeyDismissListener(LashgarKeshiEzamNiroActivity aThis, Dialog dlg) {
		activity = aThis;
		dialog = dlg;
	}
final LashgarKeshiEzamNiroActivity activity;
	private final Dialog dialog;

	@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only a completed back press counts: the release (ACTION_UP) of a key event that
				// was not canceled, so the key-down and aborted presses fall through.
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& (event.getAction() == KeyEvent.ACTION_UP)
						&& !event.isCanceled()) {
					// The parameter named dialog shadows the field, so this.dialog is needed to
					// cancel the stored dialog rather than the one passed in.
					this.dialog.cancel();
					return false;
				}
				return false;
			}
	}
