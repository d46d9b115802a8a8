package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;
import android.content.Intent;

import elvaVex.KingsEraMobile.Server.ServerListActivity;

class SignupSuccessClickListener implements DialogInterface.OnClickListener {

	final SignupSuccessDialog owner;

	 SignupSuccessClickListener(SignupSuccessDialog successDialog) { 
		owner = successDialog;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Clears the guest flag first, then closes the signup screen and, if one was made,
		// EnterToGameActivity.instance, so Back from the server list reaches neither.
		owner.task.activity.prefs.edit().putBoolean("userGuest", false).commit();
		dialog.cancel();
		owner.task.activity.progressDialog.dismiss();
		Intent intent = new Intent(owner.task.activity,ServerListActivity.class);
		owner.task.activity.startActivity(intent);
		if (EnterToGameActivity.instance != null)
			EnterToGameActivity.instance.finish();
		owner.task.activity.finish();
	}
}
