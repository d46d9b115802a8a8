/*
 * Plain data holder for one research item: four resource prices and crop consumption as text, a
 * duration, prerequisites, availability and progress flags, a name, a localized requirement text,
 * the next level, a timer and a maximum, each read and written through an unchecked getter and
 * setter.
 */
package elvaVex.KingsEraMobile;

public class ResearchObject {
	private String wood_price;
	private String iron_price;
	private String stone_price;
	private String crop_price;
	private String crop_consumption;
	private int time;
	/**
	 * The getter and setter pass this array itself, so changes a caller makes to it are seen here.
	 */
	private String[] prerequire;
	/**
	 * can_research and inProgress are Boolean objects, so they stay null until set and unboxing
	 * them before then throws a NullPointerException.
	 */
	private Boolean can_research;
	private String name;
	private Boolean inProgress;
	private String essential_text_i18n;
	/**
	 * nextLevel, time and timer are ints and read as 0 until set.
	 */
	private int nextLevel;
	private int timer;
	/**
	 * max is kept as text, like the prices, with no numeric parsing here.
	 */
	private String max;
	
	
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
	public String[] getPrerequire() {
		return prerequire;
	}
	public void setPrerequire(String[] prerequire) {
		this.prerequire = prerequire;
	}
	public Boolean getCan_research() {
		return can_research;
	}
	public void setCan_research(Boolean can_research) {
		this.can_research = can_research;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Boolean getInProgress() {
		return inProgress;
	}
	public void setInProgress(Boolean inProgress) {
		this.inProgress = inProgress;
	}
	public String getEssential_text_i18n() {
		return essential_text_i18n;
	}
	public void setEssential_text_i18n(String essential_text_i18n) {
		this.essential_text_i18n = essential_text_i18n;
	}
	public int getNextLevel() {
		return nextLevel;
	}
	public void setNextLevel(int nextLevel) {
		this.nextLevel = nextLevel;
	}
	public int getTimer() {
		return timer;
	}
	public void setTimer(int timer) {
		this.timer = timer;
	}
	public String getMax() {
		return max;
	}
	public void setMax(String max) {
		this.max = max;
	}

	
}
