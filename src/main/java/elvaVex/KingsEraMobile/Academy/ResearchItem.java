/*
 * Holds one research entry as parsed from the server reply and exposes it through getters. Prices
 * and crop consumption stay strings just as received, while durations are ints.
 */
package elvaVex.KingsEraMobile.Academy;

public class ResearchItem {
    private String cropConsumption;
    private String cropPrice;
    /**
     * info and position have setters, but LoadResearchTask sets neither, so on that path they stay
     * null and 0.
     */
    private String info;
    private String ironPrice;
    private int time;
    /**
     * Set only for entries whose status is in_progress; otherwise it keeps the default 0.
     */
    private int queueFreeTime;
    /**
     * Names of the required entries, copied in order from the reply's prerequire array.
     */
    private String[] prerequirements;
    private String name;
    private String woodPrice;
    private String stonePrice;
    /**
     * Boxed Boolean that is null when the reply's can_research is neither 0 nor 1, so unboxing it
     * in a condition can throw NullPointerException.
     */
    private Boolean canResearch;
    /**
     * LoadResearchTask sets this to true or false for every entry it builds.
     */
    private Boolean inProgress;
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPrerequirements(String[] prerequirements) {
        this.prerequirements = prerequirements;
    }

    public String[] getPrerequirements() {
        return prerequirements;
    }

    public void setInProgress(Boolean inProgress) {
        this.inProgress = inProgress;
    }

    public void setQueueFreeTime(int queueFreeTime) {
        this.queueFreeTime = queueFreeTime;
    }

    public void setCanResearch(Boolean canResearch) {
        this.canResearch = canResearch;
    }

    public void setStonePrice(String stonePrice) {
        this.stonePrice = stonePrice;
    }

    public String getStonePrice() {
        return stonePrice;
    }

    public void setIronPrice(String ironPrice) {
        this.ironPrice = ironPrice;
    }

    public String getIronPrice() {
        return ironPrice;
    }

    public void setWoodPrice(String woodPrice) {
        this.woodPrice = woodPrice;
    }

    public String getWoodPrice() {
        return woodPrice;
    }

    public void setCropPrice(String cropPrice) {
        this.cropPrice = cropPrice;
    }

    public String getCropPrice() {
        return cropPrice;
    }

    public void setCropConsumption(String cropConsumption) {
        this.cropConsumption = cropConsumption;
    }

    public String getCropConsumption() {
        return cropConsumption;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Boolean getCanResearch() {
        return canResearch;
    }

    public Boolean getInProgress() {
        return inProgress;
    }

    public int getQueueFreeTime() {

        return this.queueFreeTime;
    }

    public String getInfo() {
        return info;
    }

    public int getPosition() {
        return position;
    }
}
