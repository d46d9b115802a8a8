package elvaVex.KingsEraMobile.city;

import elvaVex.KingsEraMobile.Building.ResourceItem;

class ProductionTicker implements Runnable {
	final ResourceFragment task;

	ProductionTicker(ResourceFragment task) {
		this.task = task;
	}
	
	/**
	 * Runs every 500 ms, so 7200 ticks make an hour: 3600 per hour adds 0.5 per tick. Each total
	 * is capped at its warehouse capacity. Reads dejazir indices 1 to 4.
	 */
	private void updateResources() {
		task.dFwood = task.	dFwood + (double) (task.per_Hour_Wood / (double) 7200);
		if (task.dFwood > task.wood_max) {
			task.dFwood = task.wood_max;
		}
		((ResourceItem) task.dejazir.get(1)).setCount((int) task.dFwood + "");
		
		task.dFiron = task.dFiron + (double) (task.per_Hour_Iron / (double) 7200);
		if (task.dFiron > task.iron_max) {
			task.dFiron = task.iron_max;
		}
		((ResourceItem)task.dejazir.get(2)).setCount((int) task.dFiron + "");

		task.dFSton = task.dFSton + (double) (task.per_Hour_Stone / (double) 7200);
		if (task.dFSton > task.stone_max) {
			task.dFSton = task.stone_max;
		}
		((ResourceItem) task.dejazir.get(3)).setCount((int) task.dFSton + "");

		task.dFCro = task.dFCro + (double) (task.per_Hour_Crop / (double) 7200);
		if (task.dFCro > task. crop_max) {
			task.dFCro = task.crop_max;
		}
		((ResourceItem)task.dejazir.get(4)).setCount((int) task.dFCro + "");
		task.adapter.notifyDataSetChanged();
	}

	public void run() {
		updateResources();
		// The 500 ms delay matches the 7200 divisor above.
		task.timer2.postDelayed(task.timerTask2, 500);
	}
}
