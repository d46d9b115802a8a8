/*
 * Fills the next-level views from the prices, crop consumption, time and production text that
 * ExtraDetailTask stored on the activity, then sets the building image again for the current
 * level.
 */
package elvaVex.KingsEraMobile.Building;

import android.annotation.SuppressLint;

class NextInfoViewsRunnable implements Runnable {
        final ExtraDetailTask task;

        NextInfoViewsRunnable(ExtraDetailTask task) {
            this.task = task;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public void run() {
            task.activity.nextCropConsumptionView.setText(task.activity.unusedText);
            task.activity.ironPriceView.setText(task.activity.ironPrice);
            task.activity.woodPriceView.setText(task.activity.woodPrice);
            task.activity.cropPriceView.setText(task.activity.cropPrice);
            task.activity.stonePriceView.setText(task.activity.stonePrice);

            // unusedCount is in seconds; for example 3661 gives 1 h, 1 min and 1 s and shows
            // 01:01:01, while 90000 shows 25:00:00 because hours are not wrapped.
            int hours = task.activity.unusedCount / 3600;
            int mins = (task.activity.unusedCount % 3600) / 60;
            int secs = task.activity.unusedCount % 60;
            String goodText = String.format("%1$02d", hours) + ":" + String.format("%1$02d", mins) + ":" + String.format("%1$02d", secs);

            task.activity.timeView.setText(goodText);
            task.activity.nextProductView.setText(task.activity.unusedText5);
            task.activity.buildingImage.setBackgroundResource(task.activity.getLevelDrawableId(task.activity.unusedText6, task.activity.buildingName));
        }
    }
