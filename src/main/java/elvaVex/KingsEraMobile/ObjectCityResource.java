/*
 * Holds one city's identifier and its crop, stone, iron and wood values, with a getter and setter
 * for each. All values are stored as strings, so callers that need numbers must parse them; unset
 * fields stay null.
 */
package elvaVex.KingsEraMobile;

public class ObjectCityResource {
	
	private String cityID;
	private String crop;
	private String stone;
	private String iron;
	private String wood;
	
	public String getCityID() {
		return cityID;
	}
	public void setCityID(String cityID) {
		this.cityID = cityID;
	}
	public String getCrop() {
		return crop;
	}
	public void setCrop(String crop) {
		this.crop = crop;
	}
	public String getStone() {
		return stone;
	}
	public void setStone(String stone) {
		this.stone = stone;
	}
	public String getIron() {
		return iron;
	}
	public void setIron(String iron) {
		this.iron = iron;
	}
	public String getWood() {
		return wood;
	}
	public void setWood(String wood) {
		this.wood = wood;
	}

}
