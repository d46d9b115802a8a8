/*
 * Holds a building's level, two name strings and two boxed Boolean flags for extras and upgrades,
 * all stored as given. The flags read as null until set, so unboxing them early throws a
 * NullPointerException.
 */
package elvaVex.KingsEraMobile;

public class BuildingObject {

	private String BuildingLevel, Name , BuildingName;
	private Boolean HaveExtre, HavUpgrade;

	public String getBuildingName() {
		return BuildingName;
	}

	public void setBuildingName(String buildingName) {
		BuildingName = buildingName;
	}

	
	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public Boolean getHaveExtre() {
		return HaveExtre;
	}

	public void setHaveExtre(Boolean haveExtre) {
		HaveExtre = haveExtre;
	}

	public Boolean getHavUpgrade() {
		return HavUpgrade;
	}

	public void setHavUpgrade(Boolean havUpgrade) {
		HavUpgrade = havUpgrade;
	}

	public String getBuildingLevel() {
		return BuildingLevel;
	}

	public void setBuildingLevel(String buildingLevel) {
		BuildingLevel = buildingLevel;
	}

}
