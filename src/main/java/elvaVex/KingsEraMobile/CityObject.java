/*
 * Holds four strings for one city: CityName, CityJamiat, CityID and City_X_Y. Each is stored
 * exactly as set with no parsing, so this class never checks an ID or City_X_Y for format.
 */
package elvaVex.KingsEraMobile;

public class CityObject {

	private String CityName, CityJamiat, CityID, City_X_Y;

	public String getCity_X_Y() {
		return City_X_Y;
	}

	public void setCity_X_Y(String city_X_Y) {
		City_X_Y = city_X_Y;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getCityJamiat() {
		return CityJamiat;
	}

	public void setCityJamiat(String cityJamiat) {
		CityJamiat = cityJamiat;
	}

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityID) {
		CityID = cityID;
	}
}
