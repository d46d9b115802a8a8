package elvaVex.KingsEraMobile.City;

/**
 * Data holder for a city's details.
 */
public class CityDetails {
	/**
	 * All fields, including position, are plain strings. The setters do no conversion or checks,
	 * and unset fields stay null.
	 */
	private String position;
	private String population;
	private String name;
	private String id;
	
	public void setPosition(String position) {
		this.position = position;
	}
	
	public String getPosition() {
		return position;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

	public String getPopulation() {
		return population;
	}

	public void setPopulation(String population) {
		this.population = population;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
