/*
 * Holds one market offer: owner, distance, the number of traders needed, an alliance-only flag, an
 * id, the offered and requested types and amounts, a distance limit, and display names for the
 * offered and requested sides. Every field has a plain getter and setter with no checks. Only id
 * is numeric; all other values, including amounts and flags, are strings that callers must parse.
 */
package elvaVex.KingsEraMobile;

public class OfferObject {

	private String owner;
	private String distance;
	private String number_of_trader_needed;
	private String my_alliance_only;
	/**
	 * id is the only primitive field, so it defaults to 0, while every String field starts as
	 * null.
	 */
	private int id;
	private String offered_type;
	/**
	 * These two display names are stored apart from offered_type and requested_type and are not
	 * derived from them here, so each pair must be set on its own.
	 */
	private String OfferNameFarsi;
	private String RequestNameFarsi;
	
	public String getRequestNameFarsi() {
		return RequestNameFarsi;
	}
	public void setRequestNameFarsi(String requestNameFarsi) {
		RequestNameFarsi = requestNameFarsi;
	}
	public String getOfferNameFarsi() {
		return OfferNameFarsi;
	}
	public void setOfferNameFarsi(String offerNameFarsi) {
		OfferNameFarsi = offerNameFarsi;
	}
	public String getOffered_type() {
		return offered_type;
	}
	public void setOffered_type(String offered_type) {
		this.offered_type = offered_type;
	}
	public String getOffered_amount() {
		return offered_amount;
	}
	public void setOffered_amount(String offered_amount) {
		this.offered_amount = offered_amount;
	}
	public String getRequested_type() {
		return requested_type;
	}
	public void setRequested_type(String requested_type) {
		this.requested_type = requested_type;
	}
	public String getRequested_amount() {
		return requested_amount;
	}
	public void setRequested_amount(String requested_amount) {
		this.requested_amount = requested_amount;
	}
	public String getDistance_limit() {
		return distance_limit;
	}
	public void setDistance_limit(String distance_limit) {
		this.distance_limit = distance_limit;
	}
	/**
	 * These fields are declared after the accessors that use them, which Java allows, so they
	 * belong to the same object state as the fields above.
	 */
	private String offered_amount;
	private String requested_type;
	private String requested_amount;
	private String distance_limit;
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getNumber_of_trader_needed() {
		return number_of_trader_needed;
	}
	public void setNumber_of_trader_needed(String number_of_trader_needed) {
		this.number_of_trader_needed = number_of_trader_needed;
	}
	public String getMy_alliance_only() {
		return my_alliance_only;
	}
	public void setMy_alliance_only(String my_alliance_only) {
		this.my_alliance_only = my_alliance_only;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
}
