/*
 * Shows, on the UI thread, a dialog for a non-200 reply to the city detail call. The dialog cannot
 * be cancelled, and its button leads to ServerErrorOkListener.
 */
package elvaVex.KingsEraMobile.city;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ServerErrorRunnable implements Runnable {
		private final int statusCode;
		final CityDetailTask task;

		ServerErrorRunnable(CityDetailTask t, int status) {
			task = t;
			statusCode = status;
		}

		@Override
		public void run() {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					task.city.getActivity());
			builder.setTitle(R.string.txt_Error);
			// The status code is appended with no separator, so 503 ends the message as
			// "connection.503".
			builder.setMessage("\u0650Error in server connection." + statusCode).setCancelable(false)
					.setPositiveButton(R.string.txt_bazgasht, 
							new ServerErrorOkListener(this));
			AlertDialog alertDialog = builder.create();

			alertDialog.show();

		}

	}
