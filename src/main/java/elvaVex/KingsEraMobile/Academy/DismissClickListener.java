/*
 * Button handler for ServerErrorDialog; it only closes the dialog and leaves the activity open.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	ServerErrorDialog r;
	DismissClickListener(ServerErrorDialog r){
		this.r = r;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
