/*
 * Fills the parse task's fragment header from the parsed fields: the description, the level, crop
 * consumption and production text, each in the body typeface. It then sets the building image that
 * getLevelImageId returns for the level and key. ParseDetailsTask sets buildingLevel before
 * posting this.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import elvaVex.KingsEraMobile.startup.StartupActivity;

class UpdateHeaderAfterParseRunnable implements Runnable {
	final ParseDetailsTask task;

	UpdateHeaderAfterParseRunnable(ParseDetailsTask a) {
		task = a;
	}

	public void run() {
		task.fragment.detailText.setText(task.fragment.description);
		task.fragment.detailText.setTypeface(StartupActivity
				.getBodyTypefaceStatic());
		task.fragment.levelText.setText(task.fragment.buildingLevel);
		task.fragment.levelText.setTypeface(StartupActivity
				.getBodyTypefaceStatic());
		task.fragment.cropConsumptionText
				.setText(task.fragment.cropConsumption);
		task.fragment.cropConsumptionText.setTypeface(StartupActivity
				.getBodyTypefaceStatic());
		// productionValue is only written when the response has production_text_i18n, so otherwise
		// the label shows the field's earlier value.
		task.fragment.productText.setText(task.fragment.productionValue);
		task.fragment.productText.setTypeface(StartupActivity
				.getBodyTypefaceStatic());
		task.fragment.buildingImage
				.setBackgroundResource(task.fragment.getLevelImageId(task.fragment.buildingLevel,
								task.fragment.buildingKey));
	}
}
