/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.databrowse;

import telnerex.msgs.web.CvEntities.SubClientEntity;

public class AdvancedData {
	private SubClientEntity subclient;
	private BrowseMetaData browseMetaData;
	private AdvConfig advConfig;
	private Long archiveFileId;
	private Long offset;

	public SubClientEntity getSubclient() { if (subclient == null) subclient = new SubClientEntity(); return subclient; }
	public void setSubclient(SubClientEntity subclient) { this.subclient = subclient; }
	public BrowseMetaData getBrowseMetaData() { if (browseMetaData == null) browseMetaData = new BrowseMetaData(); return browseMetaData; }
	public void setBrowseMetaData(BrowseMetaData browseMetaData) { this.browseMetaData = browseMetaData; }
	public AdvConfig getAdvConfig() { if (advConfig == null) advConfig = new AdvConfig(); return advConfig; }
	public void setAdvConfig(AdvConfig advConfig) { this.advConfig = advConfig; }
	public Long getArchiveFileId() { return archiveFileId; }
	public void setArchiveFileId(Long archiveFileId) { this.archiveFileId = archiveFileId; }
	public Long getOffset() { return offset; }
	public void setOffset(Long offset) { this.offset = offset; }
}
