/*
 * Decides what follows a failed city detail fetch, using the fragment's pendingCount as its retry
 * counter.
 */
package elvaVex.KingsEraMobile.city;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryRunnable implements Runnable {

		final CityDetailTask task;

		RetryRunnable(CityDetailTask t) {
			task = t;
		}

		@Override
		public void run() {
			// retry silently up to two times, then show a dialog with two
			// options: retry and exit
			if (task.city.pendingCount < 2) {
				task.city.pendingCount++;

				// A new task is needed because an AsyncTask instance cannot be executed twice.
				CityDetailTask task2 = new CityDetailTask(task.city);
				task2.execute();
			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						task.city.getActivity());
				builder.setTitle(R.string.txt_Error);
				builder.setMessage(R.string.txt_server_connection_fail)
						.setCancelable(false)
						.setPositiveButton(R.string.txt_bale, 
								new RetryOkListener(this));
				builder.setNegativeButton(R.string.txt_kheir, 
						new ExitOkListener(this));
				AlertDialog alertDialog = builder.create();

				alertDialog.show();

			}
		}

	}
