/*
 * Holds the display and cost data for one trainable army unit as a plain mutable bean with a
 * getter and setter per field. Prices, crop consumption and max are kept as strings exactly as
 * set, with no parsing or checks, while time and ChangeSpeedAvaiable are ints. Nothing is computed
 * here; callers fill each field through its setter and read it back unchanged, and unset fields
 * stay null or 0.
 */
package elvaVex.KingsEraMobile;

public class Army4TrainObject {
	
	private String ArmyName,max,max_text_i18n,trained_text_i18n;
	private int ChangeSpeedAvaiable;
	public String[] getRequirement2X() {
		return requirement2X;
	}
	public void setRequirement2X(String[] requirement2x) {
		requirement2X = requirement2x;
	}
	public String[] getRequirement3X() {
		return requirement3X;
	}
	public void setRequirement3X(String[] requirement3x) {
		requirement3X = requirement3x;
	}
	/**
	 * Both requirement arrays are stored and returned by reference, so a caller that edits an
	 * array it passed in or got back changes what this object holds.
	 */
	private String [] requirement3X,requirement2X;
	
	public String getTrained_text_i18n() {
		return trained_text_i18n;
	}
	public void setTrained_text_i18n(String trained_text_i18n) {
		this.trained_text_i18n = trained_text_i18n;
	}
	public String getMax_text_i18n() {
		return max_text_i18n;
	}
	public void setMax_text_i18n(String max_text_i18n) {
		this.max_text_i18n = max_text_i18n;
	}
	public String getMax() {
		return max;
	}
	public void setMax(String max) {
		this.max = max;
	}
	public String getArmyName() {
		return ArmyName;
	}
	public void setArmyName(String armyName) {
		ArmyName = armyName;
	}
	private String wood_price,iron_price,stone_price,crop_price,crop_consumption;
	/**
	 * time is an int, unlike the string prices, and reads as 0 until setTime is called.
	 */
	private int time;
	public String getWood_price() {
		return wood_price;
	}
	public void setWood_price(String wood_price) {
		this.wood_price = wood_price;
	}
	public String getIron_price() {
		return iron_price;
	}
	public void setIron_price(String iron_price) {
		this.iron_price = iron_price;
	}
	public String getStone_price() {
		return stone_price;
	}
	public void setStone_price(String stone_price) {
		this.stone_price = stone_price;
	}
	public String getCrop_price() {
		return crop_price;
	}
	public void setCrop_price(String crop_price) {
		this.crop_price = crop_price;
	}
	public String getCrop_consumption() {
		return crop_consumption;
	}
	public void setCrop_consumption(String crop_consumption) {
		this.crop_consumption = crop_consumption;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public int getChangeSpeedAvaiable() {
		return ChangeSpeedAvaiable;
	}
	public void setChangeSpeedAvaiable(int changeSpeedAvaiable) {
		ChangeSpeedAvaiable = changeSpeedAvaiable;
	}

}
