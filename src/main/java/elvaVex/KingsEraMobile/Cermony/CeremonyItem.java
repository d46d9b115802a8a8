/*
 * Plain data holder for one ceremony row. It keeps a display name, four resource prices and two
 * descriptive texts as ready-to-show strings, an image name used to build a drawable name, and a
 * countdown in seconds. A new instance has every string null and zero remaining seconds, and zero
 * is the value that hides the adapter's countdown row.
 */
package elvaVex.KingsEraMobile.Cermony;

public class CeremonyItem 
{
	public String getName() {
		return name;
	}

	private String name;

	public CeremonyItem()
	{
	}
	
	/**
	 * CountdownRunnable lowers this by one on each tick while it is non-zero.
	 */
	public void setRemainingSeconds(long remainingSeconds) {
		this.remainingSeconds = remainingSeconds;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCivilizationText() {
		return civilizationText;
	}

	public void setCivilizationText(String civilizationText) {
		this.civilizationText = civilizationText;
	}

	public String getFeatureText() {
		return featureText;
	}

	public void setFeatureText(String featureText) {
		this.featureText = featureText;
	}

	private String civilizationText, featureText;
	private long remainingSeconds;
	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	private String imageName;

	public String getWoodPrice() {
		return woodPrice;
	}

	public void setWoodPrice(String woodPrice) {
		this.woodPrice = woodPrice;
	}

	public String getIronPrice() {
		return ironPrice;
	}

	public void setIronPrice(String ironPrice) {
		this.ironPrice = ironPrice;
	}

	public String getStonePrice() {
		return stonePrice;
	}

	public void setStonePrice(String stonePrice) {
		this.stonePrice = stonePrice;
	}

	public String getCropPrice() {
		return cropPrice;
	}

	public void setCropPrice(String cropPrice) {
		this.cropPrice = cropPrice;
	}

	private String woodPrice, ironPrice, stonePrice, cropPrice;
	public long getRemainingSeconds() {
		return remainingSeconds;
	}

}
