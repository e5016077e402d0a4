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
	public BrowseMetaData getBrowseMetaData() { if (browseMetaData == null) browseMetaData = new BrowseMetaData(); return browseMetaData; }
	public AdvConfig getAdvConfig() { if (advConfig == null) advConfig = new AdvConfig(); return advConfig; }
	public Long getArchiveFileId() { return archiveFileId; }
	public Long getOffset() { return offset; }
}
