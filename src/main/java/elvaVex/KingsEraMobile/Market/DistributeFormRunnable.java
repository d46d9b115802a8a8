/*
 * Fills the resource-distribution form in one go. Four counts go into labels and four defaults
 * into edit boxes. The task builds it off the UI thread and posts it, because only the UI thread
 * may touch these views.
 */
package elvaVex.KingsEraMobile.Market;

/**
 * Shows each resource's count in its label and its default in its edit box. It runs on the UI
 * thread.
 */
class DistributeFormRunnable implements Runnable {
	/**
	 * task.activity is read inside run, not at construction, so run updates whichever activity the
	 * task holds when it executes.
	 */
	final DistributeResourcesTask task;
	private final String cropCount, ironCount, woodCount, stoneCount;
	private final String cropDefault, ironDefault, woodDefault, stoneDefault;

	/**
	 * Counts come first, then defaults, each in the order crop, iron, wood, stone. Swapping two
	 * String arguments still compiles and fills the wrong box.
	 */
	DistributeFormRunnable(DistributeResourcesTask task, String cropCount, String ironCount, String woodCount, String stoneCount, String cropDefault, String ironDefault, String woodDefault, String stoneDefault) {
		this.task = task;
		this.cropCount = cropCount;
		this.ironCount = ironCount;
		this.woodCount = woodCount;
		this.stoneCount = stoneCount;
		this.cropDefault = cropDefault;
		this.ironDefault = ironDefault;
		this.woodDefault = woodDefault;
		this.stoneDefault = stoneDefault;
	}

	public void run() {
		// Each value is shown exactly as given, with no parsing or check.
		task.activity.cropLabel.setText(cropCount);
		task.activity.ironLabel.setText(ironCount);
		task.activity.woodLabel.setText(woodCount);
		task.activity.stoneLabel.setText(stoneCount);
		task.activity.cropEdit.setText(cropDefault);
		task.activity.ironEdit.setText(ironDefault);
		task.activity.woodEdit.setText(woodDefault);
		task.activity.stoneEdit.setText(stoneDefault);
	}
}
