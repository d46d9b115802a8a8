/*
 * Copies the next-level values held on the LoadBuildingDetailsTask's owner into their labels, all
 * in the body typeface: crop consumption, the iron, wood, crop and stone prices, the upgrade time,
 * and the production text. It then sets the building image. It reads the owner's fields when it
 * runs on the UI thread, so they must be filled before it is posted.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.annotation.SuppressLint;

import elvaVex.KingsEraMobile.startup.StartupActivity;

class UpdateDetailsRunnable implements Runnable {
	final LoadBuildingDetailsTask task;

	UpdateDetailsRunnable(LoadBuildingDetailsTask a) {
		task = a;
	}

	@SuppressLint("SimpleDateFormat")
	public void run() {
		task.owner.nextCropConsumption
				.setText(task.owner.nextCropConsumptionValue);
		task.owner.nextCropConsumption.setTypeface(StartupActivity
				.getBodyTypefaceStatic());
		task.owner.ironPrice.setText(task.owner.ironPriceValue);
		task.owner.ironPrice.setTypeface(StartupActivity
				.getBodyTypefaceStatic());
		task.owner.woodPrice.setText(task.owner.woodPriceValue);
		task.owner.woodPrice.setTypeface(StartupActivity
				.getBodyTypefaceStatic());
		task.owner.cropPrice.setText(task.owner.cropPriceValue);
		task.owner.cropPrice
				.setTypeface(StartupActivity.getBodyTypefaceStatic());
		task.owner.stonePrice.setText(task.owner.stonePriceValue);
		task.owner.stonePrice.setTypeface(StartupActivity
				.getBodyTypefaceStatic());
		// nextTimeSeconds is a duration in seconds: 3725 gives 01:02:05, and more than 99 hours
		// simply prints more digits.
		final int hours = task.owner.nextTimeSeconds / 3600;
		final int minutes = (task.owner.nextTimeSeconds % 3600) / 60;
		final int seconds = (task.owner.nextTimeSeconds % 3600) % 60;
		final String timeToCompleteUpgrade = new StringBuilder()
				.append(String.format("%1$02d", hours)).append(":")
				.append(String.format("%1$02d", minutes)).append(":")
				.append(String.format("%1$02d", seconds)).toString();
		task.owner.timeText.setText(timeToCompleteUpgrade);
		task.owner.timeText
				.setTypeface(StartupActivity.getBodyTypefaceStatic());
		task.owner.nextProductText.setText(task.owner.nextProductionText);
		task.owner.nextProductText.setTypeface(StartupActivity
				.getBodyTypefaceStatic());
		// The image resource comes from getLevelImageId using the current level and building key
		// strings, so the same pair always shows the same picture.
		task.owner.buildingImage.setBackgroundResource(task.owner.getLevelImageId(task.owner.buildingLevel,
						task.owner.buildingKey));
	}
}
