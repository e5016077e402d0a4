package telnerex.web.commonForAllAgents.utils;

import java.util.ArrayList;
import java.util.Locale;

import telnerex.msgs.web.App.StoragePolicyCopyInfo;
import telnerex.msgs.web.CvEntities.EntityType;
import telnerex.msgs.web.CvEntities.StoragePolicyEntity;
import telnerex.web.commonForAllAgents.model.EntitySelectionTreeNode;
import telnerex.web.core.CVCoreUtil;
import telnerex.web.storage.StorageService;
import telnerex.web.util.ClientPropertiesUtil;

/** Trees of the storage policies for selection in the UI. */
public class StoragePolicySelectionTreeUtils {

	/** One root node, labelled in the locale, holding a node per storage policy. */
	public static ArrayList<EntitySelectionTreeNode> createStoragePolicySelectionTree(Locale locale) {
		String label = CVCoreUtil.lookup(ClientPropertiesUtil.class).localizeWithClientBundle("label.storagePolicies",
				"localization.storage", locale);
		EntitySelectionTreeNode root = new EntitySelectionTreeNode(null, 0, label);
		root.getChildren().addAll(populateStoragePolicyTree(EntityType.STORAGE_POLICY_ENTITY, null));
		ArrayList<EntitySelectionTreeNode> tree = new ArrayList<>();
		tree.add(root);
		return tree;
	}

	/**
	 * A node per storage policy, the one with storagePolicyId selected; for STORAGE_POLICY_COPY_ENTITY each policy
	 * node holds its copies.
	 */
	public static ArrayList<EntitySelectionTreeNode> populateStoragePolicyTree(EntityType entityType, Integer storagePolicyId) {
		StorageService storageService = CVCoreUtil.lookup(StorageService.class);
		ArrayList<EntitySelectionTreeNode> nodes = new ArrayList<>();
		for (StoragePolicyEntity sp : storageService.getAllStoragePoliciesList()) {
			EntitySelectionTreeNode node = new EntitySelectionTreeNode(EntityType.STORAGE_POLICY_ENTITY, sp.getStoragePolicyId(),
					sp.getStoragePolicyName());
			node.setSelected(sp.getStoragePolicyId().equals(storagePolicyId));
			if (entityType == EntityType.STORAGE_POLICY_COPY_ENTITY) {
				for (StoragePolicyCopyInfo copy : storageService.getStoragePolicyDetails(sp.getStoragePolicyId()).getCopies()) {
					node.getChildren().add(new EntitySelectionTreeNode(entityType, copy.getCopyId(), copy.getCopyName()));
				}
			}
			nodes.add(node);
		}
		return nodes;
	}
}
