/*
 * Copies the current building values stored on the activity (detail text, name, level, crop
 * consumption) into their text views with the body typeface, then refreshes the building image.
 * DetailsTextUpdater does the same for the next-level and price fields.
 */
package elvaVex.KingsEraMobile.Building;

class ResourceTextUpdater implements Runnable {
	final BuildingDetailsTask owner;
	
	ResourceTextUpdater(BuildingDetailsTask owner){
		this.owner=owner;
	}
	
	public void run() {
		owner.activity.detailText.setText(owner.activity.detailValue);
		owner.activity.detailText.setTypeface(owner.activity.getBodyTypeface());
		 
		owner.activity.nameText.setText(owner.activity.nameValue);
		owner.activity.nameText.setTypeface(owner.activity.getBodyTypeface()); 
		
		owner.activity.levelText.setText(owner.activity.levelValue);
		owner.activity.levelText.setTypeface(owner.activity.getBodyTypeface());

		owner.activity.cropConsumptionText.setText(owner.activity.cropConsumptionValue);
		owner.activity.cropConsumptionText.setTypeface(owner.activity.getBodyTypeface());
		
		// The product field gets emptyText rather than a product value.
		owner.activity.productText.setText(owner.activity.emptyText);
		owner.activity.productText.setTypeface(owner.activity.getBodyTypeface());
		
		owner.activity.buildingImage.setBackgroundResource(owner.activity.getBuildingImage(owner.activity.levelValue, owner.activity.statusValue));
	}
}
