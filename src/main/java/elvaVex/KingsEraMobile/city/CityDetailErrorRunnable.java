/*
 * Runs on the UI thread and shows the error text the server returned instead of a city detail. The
 * dialog cannot be cancelled, so back and outside taps do nothing, and its one button goes to
 * CityDetailErrorOkListener, which ends the activity.
 */
package elvaVex.KingsEraMobile.city;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class CityDetailErrorRunnable implements Runnable {
		private final String message;
		final CityDetailTask task;

		CityDetailErrorRunnable(CityDetailTask t, String msg) {
			task = t;
			message = msg;
		}

		@Override
		public void run() {													
			AlertDialog.Builder builder = new AlertDialog.Builder(
					task.city.getActivity());
			builder.setTitle(R.string.txt_Error);
			builder.setMessage(message).setCancelable(false)
					.setPositiveButton(R.string.txt_bazgasht, 
							new CityDetailErrorOkListener(this));
			AlertDialog alertDialog = builder.create();

			alertDialog.show();
		}

	}
