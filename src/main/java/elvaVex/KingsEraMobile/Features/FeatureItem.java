/*
 * Holds one feature row: nine fields with getters and setters and no other logic. FeatureAdapter
 * reads state, reactiveFlag, warning and note to choose the row's controls. The click listeners
 * send id as the selected feature, and InfoClickListener shows message. Strings stay null until
 * set, and the adapter calls length() on warning and note, so whatever fills an item must set
 * both.
 */
package elvaVex.KingsEraMobile.Features;

public class FeatureItem {
    private String id;
    private String code;
    private String name;
    private String message;
    private String price;
    private String notes;
    private String warning;
    /**
     * 0 lets the feature be used directly; any other value makes the adapter show the buy path.
     */
    private int state;
    /**
     * Only compared against zero: a positive value selects the reactivate button.
     */
    private int reactiveFlag;

    public String getId(){
        return id;
    }

    public String getCode(){
        return code;
    }

    public String getPrice(){
        return price;
    }

    public String getNote(){
        return notes;
    }

    public String getWarning(){
        return warning;
    }

    public int getState(){
        return state;
    }

    public int getReactiveFlag(){
        return reactiveFlag;
    }

    public String getName(){
        return name;
    }

    public String getMessage(){
        return message;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setCode(String code){
        this.code = code;
    }

    public void setPrice(String price){
        this.price = price;
    }

    public void setNote(String notes){
        this.notes = notes;
    }

    public void setWarning(String warning){
        this.warning = warning;
    }

    public void setMessage(String message){
        this.message = message;
    }

    public void setState(int state){
        this.state = state;
    }

    public void setReactiveFlag(int reactiveFlag) {
        this.reactiveFlag = reactiveFlag;
    }
}
