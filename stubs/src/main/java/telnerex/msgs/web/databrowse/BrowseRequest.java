/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.databrowse;

import java.util.ArrayList;
import java.util.List;
import telnerex.msgs.web.CvEntities.GenericEntity;

public class BrowseRequest {
	private BrowseOperation opType;
	private GenericEntity entity;
	private String path;
	private Integer mode;
	private itemType fileOrFolder;
	private Boolean skipIndexRestore;
	private Boolean restoreIndex;
	private List<BrowseQuery> queries;

	public BrowseOperation getOpType() { return opType; }
	public void setOpType(BrowseOperation opType) { this.opType = opType; }
	public GenericEntity getEntity() { if (entity == null) entity = new GenericEntity(); return entity; }
	public void setEntity(GenericEntity entity) { this.entity = entity; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public Integer getMode() { return mode; }
	public void setMode(Integer mode) { this.mode = mode; }
	public itemType getFileOrFolder() { return fileOrFolder; }
	public void setFileOrFolder(itemType fileOrFolder) { this.fileOrFolder = fileOrFolder; }
	public Boolean getSkipIndexRestore() { return skipIndexRestore; }
	public void setSkipIndexRestore(Boolean skipIndexRestore) { this.skipIndexRestore = skipIndexRestore; }
	public Boolean getRestoreIndex() { return restoreIndex; }
	public void setRestoreIndex(Boolean restoreIndex) { this.restoreIndex = restoreIndex; }
	public List<BrowseQuery> getQueries() { if (queries == null) queries = new ArrayList<>(); return queries; }
	public void setQueries(List<BrowseQuery> queries) { this.queries = queries; }
}
