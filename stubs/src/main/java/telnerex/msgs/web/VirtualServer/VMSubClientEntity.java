/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.VirtualServer;

import java.util.ArrayList;
import java.util.List;

public class VMSubClientEntity {
	private VSObjType type;
	private String name;
	private String displayName;
	private String value;
	private Boolean equalsOrNotEquals;
	private Boolean allOrAnyChildren;
	private List<VMSubClientEntity> children;

	public VSObjType getType() { return type; }
	public void setType(VSObjType type) { this.type = type; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public Boolean getEqualsOrNotEquals() { return equalsOrNotEquals; }
	public void setEqualsOrNotEquals(Boolean equalsOrNotEquals) { this.equalsOrNotEquals = equalsOrNotEquals; }
	public Boolean getAllOrAnyChildren() { return allOrAnyChildren; }
	public void setAllOrAnyChildren(Boolean allOrAnyChildren) { this.allOrAnyChildren = allOrAnyChildren; }
	public List<VMSubClientEntity> getChildren() { if (children == null) children = new ArrayList<>(); return children; }
	public void setChildren(List<VMSubClientEntity> children) { this.children = children; }
}
