package elvaVex.KingsEraMobile.SendTroops;

/**
 * Plain data holder with no validation. Setters accept null and any row index or time value.
 */
public class TroopInfo {
	private long arrivalTime;
	private String arrivalTimeI18n;
	private String cityName;
	private String descriptionI18n;
	private int rowIndex;
	private String troopsMovementType;

	/**
	 * @return the description_i18n text
	 */
	public String getDescriptionI18n() {
		return descriptionI18n;
	}
	
	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
	
	public void setArrivalTime(long arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	
	/**
	 * @param descriptionI18n
	 *            the description_i18n text to set
	 */
	public void setDescriptionI18n(String descriptionI18n) {
		this.descriptionI18n = descriptionI18n;
	}

	/**
	 * @return the city name
	 */
	public String getCityName() {
		return cityName;
	}

	/**
	 * @param cityName
	 *            the city name to set
	 */
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * @return the arrival_time_i18n text
	 */
	public String getArrivalTimeI18n() {
		return arrivalTimeI18n;
	}

	/**
	 * @param arrivalTimeI18n
	 *            the arrival_time_i18n text to set
	 */
	public void setArrivalTimeI18n(String arrivalTimeI18n) {
		this.arrivalTimeI18n = arrivalTimeI18n;
	}

	/**
	 * @return the arrival time
	 */
	public long getArrivalTime() {
		return arrivalTime;
	}
	
	public void setTroopsMovementType(String troopsMovementType) {
		this.troopsMovementType = troopsMovementType;
	}

	/**
	 * @return the troops movement type
	 */
	public String getTroopsMovementType() {
		return troopsMovementType;
	}
}
