/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

import telnerex.msgs.web.CvEntities.LibraryEntity;

public class LibraryInfo {
	private LibraryEntity library;
	private MagLibSummary magLibSummary;

	public LibraryEntity getLibrary() { if (library == null) library = new LibraryEntity(); return library; }
	public void setLibrary(LibraryEntity library) { this.library = library; }
	public MagLibSummary getMagLibSummary() { if (magLibSummary == null) magLibSummary = new MagLibSummary(); return magLibSummary; }
	public void setMagLibSummary(MagLibSummary magLibSummary) { this.magLibSummary = magLibSummary; }
}
