package elvaVex.KingsEraMobile.Building;

import java.util.List;

/**
 * Plain holder for one building's display state. Setters do no validation or copying.
 */
public class BuildingInfo { 
	private String title;
	private String code;
	private String description;
	/**
	 * Boxed Booleans start as null. Unboxing a getter result before its setter has run throws
	 * NullPointerException.
	 */
	private Boolean isBuilt;
	private String imageUrl;
	private String iconUrl;
	private int level;
	private Boolean hasNext;
	private Boolean isProducing;
	private Boolean isMaxLevel;
	private Boolean canDemolish;
	private Boolean canUpgrade;
	private String[] extras;
	@SuppressWarnings("rawtypes")
	private List operators;
	private long builtTime;
	
	public void setTitle(String title)
	{
		this.title=title;
	}
	public void setCode(String code)
	{
		this.code=code;
	}
	public void setDescription(String desc)
	{
		this.description=desc;
	}
	public void setIsBuilt(Boolean built)
	{
		this.isBuilt=built;
	}
	public void setImageUrl(String url)
	{
		this.imageUrl=url;
	}
	public void setIconUrl(String url)
	{
		this.iconUrl=url;
	}
	public void setLevel(int item)
	{
		this.level=item;
	}
	public void setHasNext(Boolean next)
	{
		this.hasNext=next;
	}
	public void setIsProducing(Boolean producing)
	{
		this.isProducing=producing;
	}
	public void setIsMaxLevel(Boolean level)
	{
		this.isMaxLevel=level;
	}
	public void setCanDemolish(Boolean item)
	{
		this.canDemolish=item;
	}
	public void setCanUpgrade(Boolean item)
	{
		this.canUpgrade=item;
	}	
	/**
	 * Keeps the caller's array itself, so later changes to it show through getExtras.
	 */
	public void setExtras(String[] item)
	{
		this.extras=item;
	}
	/**
	 * The list is raw, so its element type is never checked.
	 */
	@SuppressWarnings("rawtypes")
	public void setOperators(List operators)
	{
		this.operators=operators;
	}
	public void setBuiltTime(long item)
	{
		this.builtTime=item;
	}
	
	//Getters
	
	public String getTitle()
	{
		return this.title;
	}
	public String getCode()
	{
		return this.code;
	}
	public String getDescription()
	{
		return this.description;
	}
	public Boolean getIsBuilt()
	{
		return this.isBuilt;
	}
	public String getImageUrl()
	{
		return this.imageUrl;
	}
	public String getIconUrl()
	{
		return this.iconUrl;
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
	public String[] getExtras()
	{
		return this.extras;
	}
	@SuppressWarnings("rawtypes")
	public List getOperators()
	{
		return this.operators;
	}
	public long getBuiltTime()
	{
		return this.builtTime;
	}


}
