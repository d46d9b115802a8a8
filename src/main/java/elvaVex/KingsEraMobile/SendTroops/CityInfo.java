package elvaVex.KingsEraMobile.SendTroops;

/**
 * Data holder with no validation. level is the only numeric field; population and the rest are
 * strings.
 */
public class CityInfo {

	private String name;
	private String capital;
	private String cityId;
	private int level;
	private String population;
	private String status;
	private String imageUrl;
	private String region;
	private String owner;
	private String description;

	/**
	 * level is a primitive int, so an unset CityInfo reports 0, while unset string fields return
	 * null.
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	
	public void setCapital(String capital) {
		this.capital = capital;
	}
	public String getCapital() {
		return capital;
	}


	public void setRegion(String region) {
		this.region = region;
	}
	public String getRegion() {
		return region;
	}


	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getOwner() {
		return owner;
	}

	
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getCityId() {
		return cityId;
	}

	
	
	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}


	public int getLevel() {
		return level;
	}
	
	public void setPopulation(String population){
		this.population = population;
	}
	
	public String getPopulation(){
		return population;
	}
	
	public void setStatus(String status){
		this.status = status;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
}
