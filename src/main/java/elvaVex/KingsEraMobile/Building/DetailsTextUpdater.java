/*
 * Copies values already stored on the activity (next crop consumption, the iron, wood, crop and
 * stone prices, a duration and the next product) into their text views with the body typeface,
 * then refreshes the building image. The owning BuildingDetailsTask supplies the activity, whose
 * fields must be filled before this runs.
 */
package elvaVex.KingsEraMobile.Building;

import android.annotation.SuppressLint;

class DetailsTextUpdater  implements Runnable {
	final BuildingDetailsTask owner;
	
	DetailsTextUpdater(BuildingDetailsTask owner){
		this.owner=owner;
	}
	
	@SuppressLint("SimpleDateFormat") 
	public void run() {
		owner.activity.nextCropConsumptionText.setText(owner.activity.nextCropConsumptionValue);
		owner.activity.nextCropConsumptionText.setTypeface(owner.activity.getBodyTypeface());
	
		owner.activity.ironPriceText.setText(owner.activity.ironPrice);
		owner.activity.ironPriceText.setTypeface(owner.activity.getBodyTypeface());
	
		owner.activity.woodPriceText.setText(owner.activity.woodPrice);
		owner.activity.woodPriceText.setTypeface(owner.activity.getBodyTypeface());
		
		owner.activity.cropPriceText.setText(owner.activity.cropPrice);
		owner.activity.cropPriceText.setTypeface(owner.activity.getBodyTypeface());
		
		owner.activity.stonePriceText.setText(owner.activity.stonePrice);
		owner.activity.stonePriceText.setTypeface(owner.activity.getBodyTypeface());
	
		// Splits timeSeconds into hours, minutes and seconds, each padded to at least two digits.
		// For example, 3725 gives hours 1, remainder 125, minutes 2 and seconds 5, shown as
		// "01:02:05". Hours above 99 print wider, for example "100:00:00".
		final int hours = (int) ( owner.activity.timeSeconds / 3600);
		final int secondsLeft =  owner.activity.timeSeconds - hours * 3600;
		final int minutes = (int) (secondsLeft / 60);
		final int seconds = secondsLeft - minutes * 60;
		final String formattedTime = String.format("%1$02d", hours) + ":" + String.format("%1$02d", minutes)+ ":" + String.format("%1$02d", seconds);
		owner.activity.timeText.setText(formattedTime);
		owner.activity.timeText.setTypeface(owner.activity.getBodyTypeface());
	
		owner.activity.nextProductText.setText(owner.activity.nextProductValue);
		owner.activity.nextProductText.setTypeface(owner.activity.getBodyTypeface());

		// The background is picked by getBuildingImage from the level and status values, the same
		// call ResourceTextUpdater makes.
		owner.activity.buildingImage.setBackgroundResource(owner.activity.getBuildingImage(owner.activity.levelValue, owner.activity.statusValue));
	}
}
