/*
 * Positive button of the connection-failure dialog: it closes the dialog and starts a fresh
 * CityDetailTask for the same fragment, without changing pendingCount.
 */
package elvaVex.KingsEraMobile.city;

import android.content.DialogInterface;

class RetryOkListener implements DialogInterface.OnClickListener {

		final RetryRunnable owner;

		RetryOkListener(RetryRunnable r) {

			owner = r;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			dialog.cancel();
			CityDetailTask task3 = new CityDetailTask(
					owner.task.city);
			task3.execute();

		}

	}
