/*
 * Plain holder for one troop movement: a description, an enemy city name, an arrival time kept
 * both as a long and as a separate string, and a movement type. Each field has a matching getter
 * and setter with no validation, so unset strings are null and arrival_time is 0.
 */
package elvaVex.KingsEraMobile;

public class LashgarkeshiObject {
	private String description_i18n;
	private String enemyCityName;
	private String arrival_time_i18n;
	private long arrival_time;
	private String toops_movement_type;
	public String getDescription_i18n() {
		return description_i18n;
	}
	public void setDescription_i18n(String description_i18n) {
		this.description_i18n = description_i18n;
	}
	public String getEnemyCityName() {
		return enemyCityName;
	}
	public void setEnemyCityName(String enemyCityName) {
		this.enemyCityName = enemyCityName;
	}
	public String getArrival_time_i18n() {
		return arrival_time_i18n;
	}
	public void setArrival_time_i18n(String arrival_time_i18n) {
		this.arrival_time_i18n = arrival_time_i18n;
	}
	public long getArrival_time() {
		return arrival_time;
	}
	public void setArrival_time(long arrival_time) {
		this.arrival_time = arrival_time;
	}
	public String getToops_movement_type() {
		return toops_movement_type;
	}
	public void setToops_movement_type(String toops_movement_type) {
		this.toops_movement_type = toops_movement_type;
	}
	
	
}
