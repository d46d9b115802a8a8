/*
 * Handles a failed connection for CampaignListTask by retrying or by asking the user. Once
 * retryCount reaches 2, it shows a non-cancelable prompt. The prompt's yes button starts another
 * CampaignListTask through RetryClickListener, and its no button finishes the activity through
 * ExitClickListener.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.AlertDialog;

class RetryConnectionTask implements Runnable {

	RetryConnectionTask(CampaignListTask aThis) {
		owner=aThis;
	}
	final CampaignListTask owner;

@Override
public void run() {
	// Retry silently twice, then ask the user whether to try again
	if (owner.activity.retryCount < 2) {
		owner.activity.retryCount++;
		new CampaignListTask(owner.activity).execute();
	} else
	{
	    try {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
			builder.setTitle("خطا");
			builder.setMessage( "\u0650"+
							    "ارتباط با سرور در حال حاضر امکان پذیر نیست." +
							    "" +
							    "آیا دوباره امتحان می کنید؟")
					       .setCancelable(false)
					       .setPositiveButton("بله",
					    		   new RetryClickListener(this));
					builder.setNegativeButton("خیر", new ExitClickListener(this));
					AlertDialog dlg = builder.create();
					dlg.show();
		}catch(Exception e)
		{
			
		}
	}
	// The loading dialog is closed on both paths, after the retry starts or the prompt is shown.
	if (owner.activity.loadingDialog != null) {
		owner.activity.loadingDialog.dismiss();
	}
}

}
