/*
 * Copies values already prepared on the owning task's fragment into its views: next crop
 * consumption, the four resource prices, the next product, the remaining time and the building
 * image. It only reads fragment fields, so those values must be set before it runs.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.annotation.SuppressLint;

import elvaVex.KingsEraMobile.startup.StartupActivity;

/**
 * Updates all the resource labels, timer, and building image on the UI thread.
 */
class RefreshLabelsRunnable implements Runnable {

    final ParseDetailsTask owner;

    RefreshLabelsRunnable(ParseDetailsTask owner) {
        this.owner = owner;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void run() {
        // Each text view gets the shared body typeface from StartupActivity along with its text.
        owner.fragment.nextCropConsumption.setText(owner.fragment.nextCropValue);
        owner.fragment.nextCropConsumption.setTypeface(StartupActivity.getBodyTypefaceStatic());

        owner.fragment.ironPrice.setText(owner.fragment.ironValue);
        owner.fragment.ironPrice.setTypeface(StartupActivity.getBodyTypefaceStatic());

        owner.fragment.woodPrice.setText(owner.fragment.woodValue);
        owner.fragment.woodPrice.setTypeface(StartupActivity.getBodyTypefaceStatic());

        owner.fragment.cropPrice.setText(owner.fragment.cropValue);
        owner.fragment.cropPrice.setTypeface(StartupActivity.getBodyTypefaceStatic());

        owner.fragment.stonePrice.setText(owner.fragment.stoneValue);
        owner.fragment.stonePrice.setTypeface(StartupActivity.getBodyTypefaceStatic());

        // remainingSeconds is split into hours, minutes and seconds: 5025 gives 1, 23 and 45,
        // shown as 01:23:45. Hours are not wrapped at 24.
        int hours    = owner.fragment.remainingSeconds / 3600;
        int minutes  = (owner.fragment.remainingSeconds % 3600) / 60;
        int seconds  = (owner.fragment.remainingSeconds % 3600) % 60;
        String timeString = String.format("%1$02d", hours)   + ":" +
                String.format("%1$02d", minutes) + ":" +
                String.format("%1$02d", seconds);
        owner.fragment.timeText.setText(timeString);
        owner.fragment.timeText.setTypeface(StartupActivity.getBodyTypefaceStatic());

        owner.fragment.nextProductText.setText(owner.fragment.nextProductValue);
        owner.fragment.nextProductText.setTypeface(StartupActivity.getBodyTypefaceStatic());

        // The image comes from getLevelImageId for buildingType and levelKey, and it is set as the
        // view's background rather than its image source.
        owner.fragment.buildingImage.setBackgroundResource(
                owner.fragment.getLevelImageId(owner.fragment.buildingType, owner.fragment.levelKey));
    }
}
