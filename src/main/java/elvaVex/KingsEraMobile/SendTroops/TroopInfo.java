package elvaVex.KingsEraMobile.SendTroops;

/**
 * Plain data holder with no validation. Setters accept null and any amount or time value.
 */
public class TroopInfo {
	private long time;
	private String imageUrl;
	private String type;
	private String name;
	private int amount;
	private String description;

	/**
	 * @return the name
	 */
	public String getAmount() {
		return name;
	}
	
	public void setAmount(int amount) {
		this.amount = amount;
	}
	
	public void setTime(long time) {
		this.time = time;
	}
	
	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the type
	 */
	public String getName() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the image URL
	 */
	public String getType() {
		return imageUrl;
	}

	/**
	 * @param imageUrl
	 *            the image URL to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return the time
	 */
	public long getTime() {
		return time;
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
