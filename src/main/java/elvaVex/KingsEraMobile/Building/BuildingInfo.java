/*
 * Plain mutable holder for one building's state, each field set and read through its own setter
 * and getter with no checks or defaults beyond Java's. The Boolean flags are boxed, so any left
 * unset read as null, and unboxing one in a condition would throw NullPointerException.
 */
package elvaVex.KingsEraMobile.Building;

import java.util.List;

public class BuildingInfo { 
	private String title;
	private String name;
	private String buildingLevel;
	private Boolean isBuilt;
	private String prerequireTitle;
	private String status;
	private int iconResId;
	private Boolean hasNext;
	private Boolean isProducing;
	private Boolean isMaxLevel;
	private Boolean canDemolish;
	private Boolean canUpgrade;
	private String[] prerequireData;
	@SuppressWarnings("rawtypes")
	private List buildingExtras;
	/**
	 * Stays 0 until setBuiltTime is called.
	 */
	private long builtTime;
	
	public void setTitle(String title)
	{
		this.title=title;
	}
	public void setName(String name)
	{
		this.name=name;
	}
	public void setBuildingLevel(String buildingLevel)
	{
		this.buildingLevel=buildingLevel;
	}
	public void setIsBuilt(Boolean built)
	{
		this.isBuilt=built;
	}
	public void setPrerequireTitle(String prerequireTitle)
	{
		this.prerequireTitle=prerequireTitle;
	}
	public void setStatus(String status)
	{
		this.status=status;
	}
	public void setIconResId(int iconResId)
	{
		this.iconResId=iconResId;
	}
	public void setHasNext(Boolean next)
	{
		this.hasNext=next;
	}
	public void setIsProducing(Boolean producing)
	{
		this.isProducing=producing;
	}
	public void setIsMaxLevel(Boolean maxLevel)
	{
		this.isMaxLevel=maxLevel;
	}
	public void setCanDemolish(Boolean canDemolish)
	{
		this.canDemolish=canDemolish;
	}
	public void setCanUpgrade(Boolean canUpgrade)
	{
		this.canUpgrade=canUpgrade;
	}	
	/**
	 * Keeps the caller's array itself, so later changes to it show through getPrerequireData.
	 */
	public void setPrerequireData(String[] prerequireData)
	{
		this.prerequireData=prerequireData;
	}
	@SuppressWarnings("rawtypes")
	public void setBuildingExtras(List buildingExtras)
	{
		this.buildingExtras=buildingExtras;
	}
	public void setBuiltTime(long builtTime)
	{
		this.builtTime=builtTime;
	}
	
	//Getters
	
	public String getTitle()
	{
		return this.title;
	}
	public String getName()
	{
		return this.name;
	}
	public String getBuildingLevel()
	{
		return this.buildingLevel;
	}
	public Boolean getIsBuilt()
	{
		return this.isBuilt;
	}
	public String getPrerequireTitle()
	{
		return this.prerequireTitle;
	}
	public String getStatus()
	{
		return this.status;
	}
	public Boolean getHasNext()
	{
		return this.hasNext;
	}
	public Boolean getIsProducing()
	{
		return this.isProducing;
	}
	public Boolean getIsMaxLevel()
	{
		return this.isMaxLevel;
	}
	public Boolean getCanDemolish()
	{
		return this.canDemolish;
	}
	public Boolean getCanUpgrade()
	{
		return this.canUpgrade;
	}
	/**
	 * Returns the stored array itself, so writes by a caller change this object's data.
	 */
	public String[] getPrerequireData()
	{
		return this.prerequireData;
	}
	@SuppressWarnings("rawtypes")
	public List getBuildingExtras()
	{
		return this.buildingExtras;
	}
	public long getBuiltTime()
	{
		return this.builtTime;
	}


}
