/*
 * Holds one hero's name, type and attack, defence and health levels, plus whether the hero's
 * checkbox is selected. The levels are kept as strings and are not validated. selectedCheckbox
 * defaults to false, and its getter is named getSelectedCheckbox rather than the usual isX form.
 */
package elvaVex.KingsEraMobile;

public class ObjectHero {

	private String HeroName;
	private String HeroType;
	private String AttacLevel;
	private String DefancLevel;
	private String HealthLevel;
	private boolean selectedCheckbox;
	public String getHeroName() {
		return HeroName;
	}
	public void setHeroName(String heroName) {
		HeroName = heroName;
	}
	public String getHeroType() {
		return HeroType;
	}
	public void setHeroType(String heroType) {
		HeroType = heroType;
	}
	public String getAttacLevel() {
		return AttacLevel;
	}
	public void setAttacLevel(String attacLevel) {
		AttacLevel = attacLevel;
	}
	public String getDefancLevel() {
		return DefancLevel;
	}
	public void setDefancLevel(String defancLevel) {
		DefancLevel = defancLevel;
	}
	public String getHealthLevel() {
		return HealthLevel;
	}
	public void setHealthLevel(String healthLevel) {
		HealthLevel = healthLevel;
	}
	public boolean getSelectedCheckbox() {
		return selectedCheckbox;
	}
	public void setSelectedCheckbox(boolean selectedCheckbox) {
		this.selectedCheckbox = selectedCheckbox;
	}
	
	
}
