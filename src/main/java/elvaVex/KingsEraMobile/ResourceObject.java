/*
 * Holds a resource's name, its value as text and the name of its picture, with plain getters and
 * setters and no checks.
 */
package elvaVex.KingsEraMobile;

public class ResourceObject {
	private String ResourceName;
	private String ResourceValue;	
	private String ResourcePicName;	
	public String getResourceName() {
		return ResourceName;
	}
	public void setResourceName(String resourceName) {
		ResourceName = resourceName;
	}
	public String getResourceValue() {
		return ResourceValue;
	}
	public void setResourceValue(String resourceValue) {
		ResourceValue = resourceValue;
	}
	public String getResourcePicName() {
		return ResourcePicName;
	}
	public void setResourcePicName(String resourcePicName) {
		ResourcePicName = resourcePicName;
	}
}
