/*
 * Carries the values of one market offer between the code that fills it and the code that reads
 * it; it only stores and returns them. Amounts, distances and trader counts are kept as Strings,
 * so any numeric parsing or formatting is left to callers. Each resource appears twice, as a type
 * and as a separate display text, and the class never keeps the two in step.
 */
package elvaVex.KingsEraMobile.Market;

/**
 * Mutable holder for one offer entry. Each String field stays null and id stays 0 until its
 * setter runs. Setters store values as given, without validation or trimming.
 */
public class OfferDetails
{
    private int id;
    private String requestedAmount;
    private String offeredType;
    /**
     * Kept as a String like the amounts, so a count of 3 must be passed as "3".
     */
    private String numberOfTraderNeeded;
    private String requestedType;
    private String offeredAmount;
    /**
     * Kept as a String rather than a boolean, so it holds whatever text the caller supplies.
     */
    private String myAllianceOnly;
    private String owner;
    private String offeredTypeText;
    private String distance;
    /**
     * Separate from distance: setting the limit does not change what getDistance returns.
     */
    private String distanceLimit;
    private String requestedTypeText;
    
    public String getRequestedTypeText() {
        return this.requestedTypeText;
    }
    
    /**
     * id is a plain int, so an entry whose id was never set reads back as 0, not null.
     */
    public void setId(final int id) {
        this.id = id;
    }
    
    public void setRequestedTypeText(final String requestedTypeText) {
        this.requestedTypeText = requestedTypeText;
    }
    
    public String getOfferedTypeText() {
        return this.offeredTypeText;
    }
    
    public void setOfferedTypeText(final String offeredTypeText) {
        this.offeredTypeText = offeredTypeText;
    }
    
    public String getOfferedType() {
        return this.offeredType;
    }
    
    public void setOfferedType(final String offeredType) {
        this.offeredType = offeredType;
    }
    
    public String getOfferedAmount() {
        return this.offeredAmount;
    }
    
    public void setOfferedAmount(final String offeredAmount) {
        this.offeredAmount = offeredAmount;
    }
    
    public String getRequestedType() {
        return this.requestedType;
    }
    
    public void setRequestedType(final String requestedType) {
        this.requestedType = requestedType;
    }
    
    public String getRequestedAmount() {
        return this.requestedAmount;
    }
    
    public void setRequestedAmount(final String requestedAmount) {
        this.requestedAmount = requestedAmount;
    }
    
    public String getOwner() {
        return this.owner;
    }
    
    public void setMyAllianceOnly(final String myAllianceOnly) {
        this.myAllianceOnly = myAllianceOnly;
    }
    
    public String getDistance() {
        return this.distance;
    }
    
    public void setOwner(final String owner) {
        this.owner = owner;
    }
    
    public String getNumberOfTraderNeeded() {
        return this.numberOfTraderNeeded;
    }
    
    public void setDistance(final String distance) {
        this.distance = distance;
    }
    
    /**
     * Returns 0 both for an entry whose id was never set and for one explicitly set to 0, and
     * callers cannot tell the two apart.
     */
    public int getId() {
        return this.id;
    }
    
    public void setNumberOfTraderNeeded(final String numberOfTraderNeeded) {
        this.numberOfTraderNeeded = numberOfTraderNeeded;
    }
    
    public void setDistanceLimit(final String distanceLimit) {
        this.distanceLimit = distanceLimit;
    }
}
