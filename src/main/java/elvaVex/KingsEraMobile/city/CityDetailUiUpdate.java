/*
 * Runs on the UI thread after a successful city detail fetch: it shows the formatted server time,
 * then starts the fragment's clock.
 */
package elvaVex.KingsEraMobile.city;

import android.os.Handler;

class CityDetailUiUpdate implements Runnable {

		final CityDetailTask task;

		CityDetailUiUpdate(CityDetailTask t) {

			task = t;
		}

		@Override
		public void run() {
			task.city.clockView.setText(task.city.formatServerTime(task.city.elapsedSeconds));
			// Built on the UI thread, so it binds to the main looper, and assigned before
			// startClock runs.
			task.city.clockHandler = new Handler();
			task.city.startClock();
		}

	}
