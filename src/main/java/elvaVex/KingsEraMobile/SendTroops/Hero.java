/*
 * Holds one hero from the getCityHeroes reply. Name, type and the three levels are kept as the
 * strings the server sent. GetCityHeroesTask sets selected to false when it builds each instance.
 */
package elvaVex.KingsEraMobile.SendTroops;

public class Hero {
	private String name;
	private String type;
	/**
	 * health, attack and defense hold the raw health_level, attack_level and defense_level
	 * strings, so any numeric use must parse them first.
	 */
	private String health;
	private String attack;
	private String defense;
	private boolean selected;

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

	public void setSelected(boolean selected){
		this.selected = selected;
	}
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHealth() {
		return health;
	}

	public void setHealth(String health) {
		this.health = health;
	}

	public String getAttack() {
		return attack;
	}

	public void setAttack(String attack) {
		this.attack = attack;
	}

	public String getDefense() {
		return defense;
	}

	public void setDefense(String defense) {
		this.defense = defense;
	}

	public boolean isSelected(){
		return selected;
	}

}
