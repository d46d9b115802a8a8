/*
 * Button handler of the server-error dialog: it cancels the dialog and finishes the activity
 * hosting the fragment.
 */
package elvaVex.KingsEraMobile.CityView;

import android.content.DialogInterface;

class ErrorDialogOkListener implements DialogInterface.OnClickListener
{
	final ErrorDialogRunnable dialogRunnable;

	ErrorDialogOkListener(ErrorDialogRunnable dialogRunnable)
	{
		this.dialogRunnable = dialogRunnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		dialogRunnable.task.fragment.getActivity().finish();
	}

}
