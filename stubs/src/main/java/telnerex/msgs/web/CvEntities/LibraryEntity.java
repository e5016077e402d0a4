/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CvEntities;

public class LibraryEntity {
	private Integer libraryId;
	private String libraryName;

	public Integer getLibraryId() { return libraryId; }
	public void setLibraryId(Integer libraryId) { this.libraryId = libraryId; }
	public String getLibraryName() { return libraryName; }
	public void setLibraryName(String libraryName) { this.libraryName = libraryName; }
}
