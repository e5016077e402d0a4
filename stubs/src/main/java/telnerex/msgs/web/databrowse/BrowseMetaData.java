/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.databrowse;

public class BrowseMetaData {
	private DMStubData dmStubData;

	public DMStubData getDmStubData() { if (dmStubData == null) dmStubData = new DMStubData(); return dmStubData; }
}
