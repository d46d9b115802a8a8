/*
 * Advances resource stocks between server loads: every 500 ms it adds one tick's share of each
 * hourly rate to wood, iron, stone and crop, caps each at its warehouse capacity, writes the whole
 * units into list items 1 to 4 and refreshes the adapter.
 */
package elvaVex.KingsEraMobile.city;

import elvaVex.KingsEraMobile.Building.ResourceItem;

class ProductionTicker implements Runnable {
	final ResourceFragment task;

	ProductionTicker(ResourceFragment task) {
		this.task = task;
	}
	
	private void updateResources() {
		// At two ticks a second there are 7200 ticks an hour; with woodPerHour 3600 each tick adds
		// 0.5, so the shown count rises by one each second.
		task.woodStock = task.	woodStock + task.woodPerHour / (double) 7200;
		if (task.woodStock > task.wood_max) {
			task.woodStock = task.wood_max;
		}
		((ResourceItem) task.resourceItems.get(1)).setCount((int) task.woodStock + "");
		
		task.ironStock = task.ironStock + task.ironPerHour / (double) 7200;
		if (task.ironStock > task.iron_max) {
			task.ironStock = task.iron_max;
		}
		((ResourceItem)task.resourceItems.get(2)).setCount((int) task.ironStock + "");

		task.stoneStock = task.stoneStock + task.stonePerHour / (double) 7200;
		if (task.stoneStock > task.stone_max) {
			task.stoneStock = task.stone_max;
		}
		((ResourceItem) task.resourceItems.get(3)).setCount((int) task.stoneStock + "");

		task.cropStock = task.cropStock + task.cropPerHour / (double) 7200;
		if (task.cropStock > task. crop_max) {
			task.cropStock = task.crop_max;
		}
		((ResourceItem)task.resourceItems.get(4)).setCount((int) task.cropStock + "");
		task.adapter.notifyDataSetChanged();
	}

	public void run() {
		updateResources();
		task.timer2.postDelayed(task.timerTask2, 500);
	}
}
