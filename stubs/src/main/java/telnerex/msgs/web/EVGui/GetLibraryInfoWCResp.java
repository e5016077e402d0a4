/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

public class GetLibraryInfoWCResp {
	private LibraryInfo libraryInfo;

	public LibraryInfo getLibraryInfo() { if (libraryInfo == null) libraryInfo = new LibraryInfo(); return libraryInfo; }
	public void setLibraryInfo(LibraryInfo libraryInfo) { this.libraryInfo = libraryInfo; }
}
