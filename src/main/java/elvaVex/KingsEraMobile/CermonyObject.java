/*
 * Holds the cost, duration and text data for one ceremony as a bean: a name, four price strings,
 * three i18n text strings, an int time and a long nextCeremonyStart. Values are stored and
 * returned unchanged. Prices stay strings, so any arithmetic on them needs parsing by the caller.
 */
package elvaVex.KingsEraMobile;

public class CermonyObject {
	
	 public long getNextCeremonyStart() {
		return nextCeremonyStart;
	}
	public void setNextCeremonyStart(long nextCeremonyStart) {
		this.nextCeremonyStart = nextCeremonyStart;
	}
	private String CermonyName,wood_price,iron_price,stone_price,crop_price,name_i18n,tvCivilization_text_i18n,feature_text_i18n;
	
	public String getName_i18n() {
		return name_i18n;
	}
	public void setName_i18n(String name_i18n) {
		this.name_i18n = name_i18n;
	}
	public String getTvCivilization_text_i18n() {
		return tvCivilization_text_i18n;
	}
	public void setTvCivilization_text_i18n(String tvCivilization_text_i18n) {
		this.tvCivilization_text_i18n = tvCivilization_text_i18n;
	}
	public String getFeature_text_i18n() {
		return feature_text_i18n;
	}
	public void setFeature_text_i18n(String feature_text_i18n) {
		this.feature_text_i18n = feature_text_i18n;
	}
	public String getCermonyName() {
		return CermonyName;
	}
	public void setCermonyName(String cermonyName) {
		CermonyName = cermonyName;
	}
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
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	private int time;
	/**
	 * nextCeremonyStart is a long while time is an int; both start at 0, and nothing here fixes a
	 * unit for either, so a caller must not assume they share one.
	 */
	private long nextCeremonyStart;
	

}
