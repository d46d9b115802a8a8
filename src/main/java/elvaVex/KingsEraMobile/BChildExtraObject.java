/*
 * Holds the state of one extra attached to a building: two name strings, level and status strings,
 * five Boolean flags and a build time. Every value is stored and returned unchanged.
 */
package elvaVex.KingsEraMobile;

public class BChildExtraObject {
	
	private String ExtraName,ExtraLevel,Status,ExtraNameFarsi;
	/**
	 * These are boxed Boolean, so each reads as null until set, and unboxing one in a condition
	 * before its setter runs throws a NullPointerException.
	 */
	private Boolean UpgradeAble,isBuilded,canBuild,inBuild,inProgress;
	/**
	 * buildTime starts at 0 and nothing here fixes its unit.
	 */
	private long buildTime;
	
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

	public String getExtraName() {
		return ExtraName;
	}

	public void setExtraName(String extraName) {
		ExtraName = extraName;
	}

	public Boolean getUpgradeAble() {
		return UpgradeAble;
	}

	public void setUpgradeAble(Boolean upgradeAble) {
		UpgradeAble = upgradeAble;
	}

	public String getExtraLevel() {
		return ExtraLevel;
	}

	public void setExtraLevel(String extraLevel) {
		ExtraLevel = extraLevel;
	}

	public Boolean getIsBuilded() {
		return isBuilded;
	}

	public void setIsBuilded(Boolean isBuilded) {
		this.isBuilded = isBuilded;
	}

	public Boolean getCanBuild() {
		return canBuild;
	}

	public void setCanBuild(Boolean canBuild) {
		this.canBuild = canBuild;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getExtraNameFarsi() {
		return ExtraNameFarsi;
	}

	public void setExtraNameFarsi(String extraNameFarsi) {
		ExtraNameFarsi = extraNameFarsi;
	}

	public long getBuildTime() {
		return buildTime;
	}

	public void setBuildTime(long buildTime) {
		this.buildTime = buildTime;
	}
}
