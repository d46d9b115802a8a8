/*
 * Copies the current level's description, level, crop consumption and production text from the
 * fragment into its views on the UI thread, and sets the building picture.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

class DetailTextUpdater implements Runnable {
    final ExtraDetailTask task;

    DetailTextUpdater(ExtraDetailTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The background task wrote these fields before posting this runnable, so the values
        // belong to the same reply.
        this.task.fragment.detailTextView.setText(this.task.fragment.extraDescription);
        this.task.fragment.levelView.setText(this.task.fragment.buildingLevel);
        this.task.fragment.cropConsumptionView.setText(this.task.fragment.cropConsumption);
        this.task.fragment.productView.setText(this.task.fragment.productionText);
        this.task.fragment.buildingImageView.setBackgroundResource(this.task.fragment.getDetailImageId(this.task.fragment.buildingLevel,BuildingsExtrasActivity.buildingName));
    }
}
