/*
 * Click handler that only cancels its dialog, leaving the SabteNameActivity it holds open and
 * unchanged.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class SignupCancelClickListener implements DialogInterface.OnClickListener { 
	final SabteNameActivity activity;
	SignupCancelClickListener(SabteNameActivity activity) { 
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog,int which) {
		dialog.cancel();
	}
}
