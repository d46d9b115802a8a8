/*
 * Only button of ServerErrorRunnable's dialog: it cancels the dialog and finishes the activity.
 */
package elvaVex.KingsEraMobile.city;

import android.content.DialogInterface;

class ServerErrorOkListener implements DialogInterface.OnClickListener {

		final ServerErrorRunnable owner;

		ServerErrorOkListener(ServerErrorRunnable r) {

			owner = r;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			dialog.cancel();
			owner.task.city.getActivity().finish();

		}

	}
