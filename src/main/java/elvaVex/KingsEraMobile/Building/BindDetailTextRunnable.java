/*
 * Copies the detail fields BuildingDetailTask stored on the activity into their views on the UI
 * thread, each with the body typeface.
 */
package elvaVex.KingsEraMobile.Building;

class BindDetailTextRunnable implements Runnable{
final BuildingDetailTask task;
	BindDetailTextRunnable(BuildingDetailTask task){
		this.task = task;
	}
	@Override
	public void run() {
		task.c.detailText.setText(task.c.description);
		task.c.detailText.setTypeface(task.c.getBodyTypeface());
		task.c.nameText.setText(task.c.buildingTitle);
		task.c.nameText.setTypeface(task.c.getBodyTypeface());
		task.c.levelText.setText(task.c.level);
		task.c.levelText.setTypeface(task.c.getBodyTypeface());
		task.c.cropConsumptionText.setText(task.c.cropConsumption);
		task.c.cropConsumptionText.setTypeface(task.c.getBodyTypeface());
		// emptyText is only assigned when the response carries production_text_i18n; otherwise the
		// earlier value shows here.
		task.c.productText.setText(task.c.emptyText);
		task.c.productText.setTypeface(task.c.getBodyTypeface());
		task.c.buildingImage.setBackgroundResource(task.c.getBuildingIconId(task.c.level,task.c.buildingKey));
		
	}
}
