/*
 * Shows a non-cancelable alert about a server connection failure with the response code appended,
 * so a code of 500 ends the message with "500". Its only button finishes the activity through
 * ServerErrorFinishListener.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.AlertDialog;

class ServerErrorDialog implements Runnable {
	ServerErrorDialog(CampaignListTask aThis, int responseCode) {
		owner = aThis; 
		this.errorCode=responseCode;
	}
	final CampaignListTask owner;
	private final int errorCode;

	@Override
	public void run() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(owner.activity);
		builder1.setTitle("خطا");
		builder1.setMessage("\u0650Error in server connection. " +errorCode)
				.setCancelable(false)
				.setPositiveButton("بازگشت",
						new ServerErrorFinishListener(this));
		AlertDialog alert11 = builder1.create();
		alert11.show();
	}
}
