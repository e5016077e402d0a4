/*
 * Groups the content entities, filter entities and disk filters of a VM collection, keeping the
 * list references exactly as passed to the constructor, with no setters.
 */
package telnerex.web.vsa.model;

import telnerex.msgs.web.VirtualServer.VMSubClientEntity;
import telnerex.msgs.web.VirtualServer.VMSubclientDiskFilter;

import java.util.List;

public class CollectionContent {

	private List<VMSubClientEntity> content;
	private List<VMSubClientEntity> filters;
	private List<VMSubclientDiskFilter> diskFilters;
	
	public CollectionContent(List<VMSubClientEntity> content, List<VMSubClientEntity> filters, List<VMSubclientDiskFilter> diskFilters) {
		this.content = content;
		this.filters = filters;
		this.diskFilters = diskFilters;
	}
	
	public List<VMSubClientEntity> getContent() {
		return content;
	}
	public List<VMSubClientEntity> getFilters() {
		return filters;
	}

	public List<VMSubclientDiskFilter> getDiskFilters() {
		return diskFilters;
	}

	@Override
	public String toString() {
		// content must be non-null because its toString is called directly; null filter lists
		// simply print as null.
		StringBuilder sb = new StringBuilder("content=").append(content.toString());
		sb.append(", filters=").append(filters);
		sb.append(", diskFilters=").append(diskFilters);
		return sb.toString();
	}
}
