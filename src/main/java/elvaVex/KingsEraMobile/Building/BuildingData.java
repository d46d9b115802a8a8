/*
 * Plain data holder for one building entry: four strings, five yes/no flags and a long builtTime,
 * each reached only through its own getter and setter. No setter checks, trims or converts its
 * input, so null, empty or repeated values are stored exactly as passed.
 */
package elvaVex.KingsEraMobile.Building;

/**
 * Holds one building entry. The flags are boxed Boolean, so they are null until set, and unboxing
 * an unset flag throws NullPointerException. builtTime starts at 0.
 */
public class BuildingData {

    /**
     * All four strings start as null, and buildingExtraLevel is kept as text, so callers that need
     * a number must parse it themselves.
     */
    private String name, title, buildingExtraLevel, status;
    private Boolean enabled, finished, available, locked, visible;
    /**
     * No unit is applied here; setBuiltTime stores the long unchanged and getBuiltTime returns it,
     * so a round trip of any value, including negative ones, gives back the same number.
     */
    private long builtTime;

    public String getName() {
	return this.name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getTitle() {
	return this.title;
    }

    public void setTitle(String title) {
	this.title = title;
    }

    public String getStatus() {
	return this.status;
    }

    public void setStatus(String status) {
	this.status = status;
    }

    public String getBuildingExtraLevel() {
	return this.buildingExtraLevel;
    }

    public void setBuildingExtraLevel(String buildingExtraLevel) {
	this.buildingExtraLevel = buildingExtraLevel;
    }

    public Boolean getEnabled() {
	return this.enabled;
    }

    public void setEnabled(Boolean enabled) {
	this.enabled = enabled;
    }

    public Boolean getFinished() {
	return this.finished;
    }

    public void setFinished(Boolean finished) {
	this.finished = finished;
    }

    public Boolean getAvailable() {
	return this.available;
    }

    public void setAvailable(Boolean available) {
	this.available = available;
    }

    public Boolean getLocked() {
	return this.locked;
    }

    public void setLocked(Boolean locked) {
	this.locked = locked;
    }

    public Boolean getVisible() {
	return this.visible;
    }

    public void setVisible(Boolean visible) {
	this.visible = visible;
    }

    public long getBuiltTime() {

	return this.builtTime;

    }

    public void setBuiltTime(long builtTime) {

	this.builtTime = builtTime;

    }

}
