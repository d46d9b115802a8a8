/*
 * Fills the next-level panel with the upgrade prices, the next crop consumption, the formatted
 * build time and the next production text, then sets the building picture again.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.annotation.SuppressLint;

class NextLevelUpdater implements Runnable {
    final ExtraDetailTask task;

    NextLevelUpdater(ExtraDetailTask task) {
        this.task = task;
    }

    @Override
    @SuppressLint({"SimpleDateFormat"})
    public void run() {
        this.task.fragment.nextCropConsumptionView.setText(this.task.fragment.nextCropConsumption);
        this.task.fragment.ironPriceView.setText(this.task.fragment.nextIronPrice);
        this.task.fragment.woodPriceView.setText(this.task.fragment.nextWoodPrice);
        this.task.fragment.cropPriceView.setText(this.task.fragment.nextCropPrice);
        this.task.fragment.stonePriceView.setText(this.task.fragment.nextStonePrice);
        // Seconds become HH:MM:SS. For example, nextTime 5400 gives 1 hour with 1800 s left, which
        // is 30 minutes and 0 seconds, so the text is "01:30:00".
        int hours = this.task.nextTime / 3600;
        int residue = this.task.nextTime % 3600;
        int minutes = residue / 60;
        int seconds = residue % 60;
        String time = new StringBuilder(String.valueOf(String.format("%1$02d", new Object[]{Integer.valueOf(hours)}))).append(":").append(String.format("%1$02d", new Object[]{Integer.valueOf(minutes)})).append(":").append(String.format("%1$02d", new Object[]{Integer.valueOf(seconds)})).toString();
        this.task.fragment.timeView.setText(time);
        this.task.fragment.nextProductView.setText(this.task.fragment.nextProductionText);
        // The level and building name are the same ones DetailTextUpdater used, so this resolves
        // to the same drawable.
        this.task.fragment.buildingImageView.setBackgroundResource(this.task.fragment.getDetailImageId(this.task.fragment.buildingLevel,BuildingsExtrasActivity.buildingName));
    }
}
