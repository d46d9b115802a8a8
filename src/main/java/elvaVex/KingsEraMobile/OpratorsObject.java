/*
 * Pairs an operator's name with its Farsi display name through plain getters and setters, without
 * validation.
 */
package elvaVex.KingsEraMobile;

public class OpratorsObject {
	private String OpratorName;
	private String OpratorNameFarsi;
	
	public String getOpratorName() {
		return OpratorName;
	}
	public String getOpratorNameFarsi() {
		return OpratorNameFarsi;
	}
	public void setOpratorName(String opratorName) {
		OpratorName = opratorName;
	}
	public void setOpratorNameFarsi(String opratorNameFarsi) {
		OpratorNameFarsi = opratorNameFarsi;
	}

	
}
