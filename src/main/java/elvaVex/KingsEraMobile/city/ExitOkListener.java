/*
 * Negative button of RetryRunnable's connection-failure dialog: it cancels the dialog and finishes
 * the activity.
 */
package elvaVex.KingsEraMobile.city;

import android.content.DialogInterface;

class ExitOkListener implements DialogInterface.OnClickListener {

		final RetryRunnable owner;

		ExitOkListener(RetryRunnable r) {

			owner = r;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			dialog.cancel();
			owner.task.city.getActivity().finish();

		}

	}
