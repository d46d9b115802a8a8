/*
 * After each successful load, it removes any pending production tick, creates a fresh Handler for
 * timer2 and starts ticking again, so only one tick chain stays queued.
 */
package elvaVex.KingsEraMobile.city;

import android.os.Handler;

class ProductionRestarter implements Runnable{
	final ResourceLoadTask task;
	
	ProductionRestarter(ResourceLoadTask task) {
		this.task = task;
	}
	
	public void run() {
		if (task.task.timer2 != null) {
			task.task.stopProduction();
		}
		task.task.timer2 = new Handler();
		task.task.startProduction();
	}

}
