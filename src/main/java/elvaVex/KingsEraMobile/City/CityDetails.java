package elvaVex.KingsEraMobile.City;

/**
 * Data holder for a city's details.
 */
public class CityDetails {
	/**
	 * All fields, including level, are plain strings. The setters do no conversion or checks, and
	 * unset fields stay null.
	 */
	private String level;
	private String ownerName;
	private String name;
	private String description;
	
	public void setLevel(String level) {
		this.level = level;
	}
	
	public String getLevel() {
		return level;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
