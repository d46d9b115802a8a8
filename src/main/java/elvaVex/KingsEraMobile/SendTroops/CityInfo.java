package elvaVex.KingsEraMobile.SendTroops;

/**
 * Data holder with no validation. id is the only numeric field; sendState and the rest are
 * strings.
 */
public class CityInfo {

	private String name;
	private String knight;
	private String infantry;
	private int id;
	private String sendState;
	private String message;
	private String cityPosition;
	private String archer;
	private String swordsman;
	private String cityOwner;

	/**
	 * id is a primitive int, so an unset CityInfo reports 0, while unset string fields return
	 * null.
	 */
	public void setId(int id) {
		this.id = id;
	}

	
	public void setKnight(String knight) {
		this.knight = knight;
	}
	public String getKnight() {
		return knight;
	}


	public void setArcher(String archer) {
		this.archer = archer;
	}
	public String getArcher() {
		return archer;
	}


	public void setSwordsman(String swordsman) {
		this.swordsman = swordsman;
	}
	public String getSwordsman() {
		return swordsman;
	}

	
	public void setInfantry(String infantry) {
		this.infantry = infantry;
	}
	public String getInfantry() {
		return infantry;
	}

	
	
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


	public int getId() {
		return id;
	}
	
	public void setSendState(String sendState){
		this.sendState = sendState;
	}
	
	public String getSendState(){
		return sendState;
	}
	
	public void setMessage(String message){
		this.message = message;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setCityPosition(String cityPosition) {
		this.cityPosition = cityPosition;
	}
	
	public String getCityPosition() {
		return cityPosition;
	}
	
	public void setCityOwner(String cityOwner) {
		this.cityOwner = cityOwner;
	}

	/**
	 * @return the city owner
	 */
	public String getCityOwner() {
		return cityOwner;
	}
}
