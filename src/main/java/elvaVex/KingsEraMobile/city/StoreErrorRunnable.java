/*
 * Shows a dialog that cannot be cancelled, carrying the error text the server returned to
 * StoreTokenTask. Its title and button use fixed inline strings, and the button is handled by
 * ExitDialogListener.
 */
package elvaVex.KingsEraMobile.city;

import android.app.AlertDialog;

class StoreErrorRunnable implements Runnable {
		private final String message;
		final StoreTokenTask task;

		StoreErrorRunnable(StoreTokenTask t, String msg) {
			task = t;
			message = msg;
		}

		@Override
		public void run() {													
			AlertDialog.Builder builder = new AlertDialog.Builder(
					task.city.getActivity());
			builder.setTitle("خطا");
			builder.setMessage(message).setCancelable(false)
					.setPositiveButton("بازگشت",
							new ExitDialogListener(this));
			AlertDialog alertDialog = builder.create();

			alertDialog.show();
		}

	}
