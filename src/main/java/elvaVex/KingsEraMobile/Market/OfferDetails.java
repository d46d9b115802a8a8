package elvaVex.KingsEraMobile.Market;

/**
 * Mutable holder for one offer entry. Each String field stays null and count stays 0 until its
 * setter runs. Setters store values as given, without validation or trimming.
 */
public class OfferDetails
{
    private int count;
    private String owner;
    private String name;
    private String detail;
    private String code;
    private String kind;
    private String region;
    private String status;
    private String extra;
    private String label;
    private String note;
    private String value;
    
    public String getValue() {
        return this.value;
    }
    
    /**
     * count is a plain int, so an entry whose count was never set reads back as 0, not null.
     */
    public void setCount(final int count) {
        this.count = count;
    }
    
    public void setValue(final String value) {
        this.value = value;
    }
    
    public String getExtra() {
        return this.extra;
    }
    
    public void setExtra(final String extra) {
        this.extra = extra;
    }
    
    public String getName() {
        return this.name;
    }
    
    public void setName(final String name) {
        this.name = name;
    }
    
    public String getKind() {
        return this.kind;
    }
    
    public void setKind(final String kind) {
        this.kind = kind;
    }
    
    public String getCode() {
        return this.code;
    }
    
    public void setCode(final String code) {
        this.code = code;
    }
    
    public String getOwner() {
        return this.owner;
    }
    
    public void setOwner(final String owner) {
        this.owner = owner;
    }
    
    public String getStatus() {
        return this.status;
    }
    
    public void setRegion(final String region) {
        this.region = region;
    }
    
    public String getLabel() {
        return this.label;
    }
    
    public void setStatus(final String status) {
        this.status = status;
    }
    
    public String getDetail() {
        return this.detail;
    }
    
    public void setLabel(final String label) {
        this.label = label;
    }
    
    public int getCount() {
        return this.count;
    }
    
    public void setDetail(final String detail) {
        this.detail = detail;
    }
    
    public void setNote(final String note) {
        this.note = note;
    }
}
