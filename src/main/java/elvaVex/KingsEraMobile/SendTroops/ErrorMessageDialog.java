/*
 * Shows a non-cancelable error alert with the given message over the activity of the owning
 * CampaignListTask. Its single button runs FinishOnClickListener, which closes the alert and
 * finishes that activity. The back key cannot close the alert, so the button is the only way out.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.AlertDialog;

class ErrorMessageDialog implements Runnable {

	ErrorMessageDialog(CampaignListTask aThis, String message2) {
		owner= aThis;
		message=message2;
	}
	private final String message;
	final CampaignListTask owner;

	@Override
	public void run() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(owner.activity);
		builder1.setTitle("خطا");
		builder1.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("بازگشت",
						new FinishOnClickListener(this));
		AlertDialog alert11 = builder1.create();
		alert11.show();
	}

}
