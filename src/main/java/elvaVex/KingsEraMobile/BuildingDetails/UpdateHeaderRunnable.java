/*
 * Fills the header of the LoadBuildingDetailsTask's owner from its fields: the description, level,
 * crop consumption and production text, each in the body typeface. It has to run on the UI thread
 * after those fields are set.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import elvaVex.KingsEraMobile.startup.StartupActivity;

class UpdateHeaderRunnable implements Runnable {
	final LoadBuildingDetailsTask task;

	UpdateHeaderRunnable(LoadBuildingDetailsTask a) {
		task = a;
	}

	public void run() {
		task.owner.detailText.setText(task.owner.description);
		task.owner.detailText.setTypeface(StartupActivity
				.getBodyTypefaceStatic());
		task.owner.levelText.setText(task.owner.buildingLevel);
		task.owner.levelText
				.setTypeface(StartupActivity.getBodyTypefaceStatic());
		task.owner.cropConsumptionText.setText(task.owner.cropConsumption);
		task.owner.cropConsumptionText.setTypeface(StartupActivity
				.getBodyTypefaceStatic());
		task.owner.productText.setText(task.owner.productionValue);
		task.owner.productText.setTypeface(StartupActivity
				.getBodyTypefaceStatic());
		// The picture is looked up from the level and building key together, so a new level
		// changes the image the next time this runs.
		task.owner.buildingImage.setBackgroundResource(task.owner.getLevelImageId(task.owner.buildingLevel,
						task.owner.buildingKey));
	}
}
