/*
 * Fills the next-level panel on the UI thread from fields BuildingDetailTask set when the response
 * had a nextinfo object: the four resource prices, crop use, production text, build time and icon.
 */
package elvaVex.KingsEraMobile.Building;

import android.annotation.SuppressLint;

class BindNextLevelRunnable implements Runnable{
final BuildingDetailTask task;
	BindNextLevelRunnable(BuildingDetailTask task){
		this.task = task;
		
	}
	@SuppressLint("SimpleDateFormat")
	@Override
	public void run() {
		task.c.nextCropConsumptionText.setText(task.c.nextCropConsumption);
		task.c.nextCropConsumptionText.setTypeface(task.c.getBodyTypeface());
		task.c.ironPriceText.setText(task.c.ironPrice);
		task.c.ironPriceText.setTypeface(task.c.getBodyTypeface());
		task.c.woodPriceText.setText(task.c.woodPrice);
		task.c.woodPriceText.setTypeface(task.c.getBodyTypeface());
		task.c.cropPriceText.setText(task.c.cropPrice);
		task.c.cropPriceText.setTypeface(task.c.getBodyTypeface());
		task.c.stonePriceText.setText(task.c.stonePrice);
		task.c.stonePriceText.setTypeface(task.c.getBodyTypeface());
		// nextTime is in seconds; e.g. 3725 gives 1 hour, remainder 125, 2 minutes and 5 seconds,
		// shown as "01:02:05". %02d pads to two digits but does not cut, so 100 hours prints as
		// "100".
		int hours = task.c.nextTime / 3600;
		int remainder = task.c.nextTime % 3600;
		int minutes = remainder / 60;
		int seconds = remainder % 60;
		String timeString = String.format("%1$02d", hours)+":"+String.format("%1$02d", minutes)+":"+ String.format("%1$02d", seconds);
		task.c.timeText.setText(timeString);
		task.c.timeText.setTypeface(task.c.getBodyTypeface());
		task.c.nextProductText.setText(task.c.nextProductionText);
		task.c.nextProductText.setTypeface(task.c.getBodyTypeface());
		task.c.buildingImage.setBackgroundResource(task.c.getBuildingIconId(task.c.level,task.c.buildingKey));
		
	}
}
