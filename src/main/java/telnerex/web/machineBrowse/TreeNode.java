/*
 * Holds one browse-tree node whose equality and hash use only id and name, either of which may be
 * null, so extras and children never affect whether two nodes are equal.
 */
package telnerex.web.machineBrowse;

import java.util.List;
import java.util.Objects;

/** A node of a browse tree: id and name (its identity), any extra data, and its children. */
public class TreeNode {
	private String id;
	private String name;
	private Object extras;
	private List<TreeNode> children;

	public TreeNode(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Object getExtras() {
		return extras;
	}

	public void setExtras(Object extras) {
		this.extras = extras;
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	public void setChildren(List<TreeNode> children) {
		this.children = children;
	}

	@Override
	public boolean equals(Object o) {
		// Objects.equals lets a null id or name match another null; an instance of a subclass also
		// passes the instanceof test.
		return o instanceof TreeNode && Objects.equals(id, ((TreeNode) o).id) && Objects.equals(name, ((TreeNode) o).name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name);
	}
}
