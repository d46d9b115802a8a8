/*
 * Copies the current-level fields that ExtraDetailTask stored on the activity into its text views
 * and picks the building image for that level; it must run after those fields are set, which the
 * task ensures by posting it afterwards.
 */
package elvaVex.KingsEraMobile.Building;

class ExtraDetailViewsRunnable implements Runnable {
        final ExtraDetailTask task;

        ExtraDetailViewsRunnable(ExtraDetailTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.activity.buildingDetailView.setText(task.activity.unusedText4);
            task.activity.buildingLevelView.setText(task.activity.unusedText6);
            task.activity.cropConsumptionView.setText(task.activity.unusedText2);
            task.activity.productView.setText(task.activity.unusedLabel);
            task.activity.buildingImage.setBackgroundResource(task.activity.getLevelDrawableId(task.activity.unusedText6, task.activity.buildingName));
        }
    }
