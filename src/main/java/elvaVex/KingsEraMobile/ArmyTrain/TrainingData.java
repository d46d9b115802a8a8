/*
 * Holds the values for one army type as plain fields with getters and setters and no logic: name,
 * training time, resource prices, crop consumption, max and trained labels, a speed-change flag,
 * and requirement arrays for speeds 2 and 3.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

public class TrainingData {
	/**
	 * changeSpeedAvailable is an int and not a boolean, so whatever value a caller sets is
	 * returned unchanged; both int fields default to 0.
	 */
	private int changeSpeedAvailable, time;
	/**
	 * Prices and limits are kept as strings exactly as set; nothing here parses or validates them,
	 * and unset fields are null.
	 */
	private String stonePrice, ironPrice;
	private String maxText, max;
	private String armyName;
	private String trainedText;
	private String woodPrice;
	private String cropPrice, cropConsumption;
	
	/**
	 * The arrays are stored and returned by reference, so a caller that changes a returned array
	 * changes the stored data too.
	 */
	private String[] speed3Requirements, speed2Requirements;
	
	
	
	
	/**
	 * None of the setters check for null or empty values.
	 */
	public void setTrainedText(String trainedText) {
		this.trainedText = trainedText;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public void setSpeed2Requirements(String[] speed2Requirements) {
		this.speed2Requirements = speed2Requirements;
	}
	public String[] getSpeed2Requirements() {
		return speed2Requirements;
	}
	public void setChangeSpeedAvailable(int changeSpeedAvailable) {
		this.changeSpeedAvailable = changeSpeedAvailable;
	}
	public void setMaxText(String maxText) {
		this.maxText = maxText;
	}
	public void setSpeed3Requirements(String[] speed3Requirements) {
		this.speed3Requirements = speed3Requirements;
	}
	public String[] getSpeed3Requirements() {
		return speed3Requirements;
	}
	public String getTrainedText() {
		return trainedText;
	}
	public void setMax(String max) {
		this.max = max;
	}
	public String getMaxText() {
		return maxText;
	}
		public void setArmyName(String armyName) {
		this.armyName = armyName;
	}

	public String getMax() {
		return max;
	}

	public void setWoodPrice(String woodPrice) {
		this.woodPrice = woodPrice;
	}

	public String getArmyName() {
		return armyName;
	}

	public void setIronPrice(String ironPrice) {
		this.ironPrice = ironPrice;
	}

	public String getWoodPrice() {
		return woodPrice;
	}

	public void setStonePrice(String stonePrice) {
		this.stonePrice = stonePrice;
	}

	public String getIronPrice() {
		return ironPrice;
	}

	public void setCropPrice(String cropPrice) {
		this.cropPrice = cropPrice;
	}

	public String getStonePrice() {
		return stonePrice;
	}

	public void setCropConsumption(String cropConsumption) {
		this.cropConsumption = cropConsumption;
	}

	public String getCropPrice() {
		return cropPrice;
	}

	public String getCropConsumption() {
		return cropConsumption;
	}

	public int getTime() {
		return time;
	}

	public int getChangeSpeedAvailable() {
		return changeSpeedAvailable;
	}
}
