/*
 * Describes one building for display: two name strings, level, status, a requirement title, an int
 * image field, a build time, the building's extras as BChildExtraObject items, and an array of
 * prerequisite data. It is a passive bean. Each setter stores its argument as given and each
 * getter returns it, with nothing derived or validated.
 */
package elvaVex.KingsEraMobile;

import java.util.List;

public class BGroupObject {

	private String BuildingLevel, Status, BuildingName, BuildingNameFarsi,
			buldingRequireTitle;
	/**
	 * The list is stored and returned by reference, not copied, so changes a caller makes after
	 * setExtrasChild show through getExtrasChild; it stays null until set.
	 */
	private List<BChildExtraObject> ExtrasChild;
	/**
	 * Boxed Boolean flags start as null, so unboxing one before its setter runs throws a
	 * NullPointerException.
	 */
	private Boolean isBuilded, haveExtrable, haveUpgradeAble, canBuild,
			inBuild;
	/**
	 * Stored by reference like the list; the array's layout is left to whoever fills it.
	 */
	private String[] preRequireData;
	private Boolean inProgress;
	/**
	 * BuildingImage is a primitive int, so it reads as 0, not null, until set.
	 */
	private int BuildingImage;
	private long buildTime;

	public String getBuildingNameFarsi() {
		return BuildingNameFarsi;
	}

	public void setBuildingNameFarsi(String buildingNameFarsi) {
		BuildingNameFarsi = buildingNameFarsi;
	}

	public String getBuildingName() {
		return BuildingName;
	}

	public void setBuildingName(String buildingName) {
		BuildingName = buildingName;
	}

	public int getBuildingImage() {
		return BuildingImage;
	}

	public void setBuildingImage(int buildingImage) {
		BuildingImage = buildingImage;
	}

	public Boolean getHaveExtrable() {
		return haveExtrable;
	}

	public void setHaveExtrable(Boolean haveExtrable) {
		this.haveExtrable = haveExtrable;
	}

	public Boolean getHaveUpgradeAble() {
		return haveUpgradeAble;
	}

	public void setHaveUpgradeAble(Boolean haveUpgradeAble) {
		this.haveUpgradeAble = haveUpgradeAble;
	}

	public Boolean getIsBuilded() {
		return isBuilded;
	}

	public void setIsBuilded(Boolean isBuilded) {
		this.isBuilded = isBuilded;
	}

	public List<BChildExtraObject> getExtrasChild() {
		return ExtrasChild;
	}

	public void setExtrasChild(List<BChildExtraObject> extrasChild) {
		this.ExtrasChild = extrasChild;
	}

	public String getBuildingLevel() {
		return BuildingLevel;
	}

	public void setBuildingLevel(String buildingLevel) {
		this.BuildingLevel = buildingLevel;
	}

	public Boolean getCanBuild() {
		return canBuild;
	}

	public void setCanBuild(Boolean canBuild) {
		this.canBuild = canBuild;
	}

	public String getBuldingRequireTitle() {
		return buldingRequireTitle;
	}

	public void setBuldingRequireTitle(String buldingRequireTitle) {
		this.buldingRequireTitle = buldingRequireTitle;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String[] getPreRequireData() {
		return preRequireData;
	}

	public void setPreRequireData(String[] preRequireData) {
		this.preRequireData = preRequireData;
	}

	public Boolean getInProgress() {
		return inProgress;
	}

	public void setInProgress(Boolean inProgress) {
		this.inProgress = inProgress;
	}

	public Boolean getInBuild() {
		return inBuild;
	}

	public void setInBuild(Boolean inBuild) {
		this.inBuild = inBuild;
	}

	public long getBuildTime() {
		return buildTime;
	}

	public void setBuildTime(long buildTime) {
		this.buildTime = buildTime;
	}
}
