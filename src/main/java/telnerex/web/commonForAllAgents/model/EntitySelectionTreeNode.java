package telnerex.web.commonForAllAgents.model;

import java.util.ArrayList;
import java.util.List;

import telnerex.msgs.web.CvEntities.EntityType;

/** A node of an entity selection tree: the entity (type, id, name), whether it is selected, and its children. */
public class EntitySelectionTreeNode {
	private EntityType entityType;
	private Integer id;
	private String name;
	private boolean selected;
	private List<EntitySelectionTreeNode> children = new ArrayList<>();

	public EntitySelectionTreeNode(EntityType entityType, Integer id, String name) {
		this.entityType = entityType;
		this.id = id;
		this.name = name;
	}

	public EntityType getEntityType() {
		return entityType;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public List<EntitySelectionTreeNode> getChildren() {
		return children;
	}
}
