/*
 * Handles the only button of the error dialog built by CityDetailErrorRunnable: it cancels the
 * dialog and finishes the hosting activity.
 */
package elvaVex.KingsEraMobile.city;

import android.content.DialogInterface;

class CityDetailErrorOkListener implements DialogInterface.OnClickListener {

		final CityDetailErrorRunnable owner;

		CityDetailErrorOkListener(CityDetailErrorRunnable r) {

			owner = r;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			dialog.cancel();
			owner.task.city.getActivity().finish();

		}

	}
