/*
 * One entry in the resources-and-armies list, filled by ResourceFetchTask: the name from
 * name_i18n, the count kept as text, and the JSON key it came from.
 */
package elvaVex.KingsEraMobile.Building;

public class ResourceItem {
	private String name;
	private String count;
	private String key;
		
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	
}
