/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.App;

import telnerex.msgs.web.CvEntities.ClientEntity;
import telnerex.msgs.web.CvEntities.LibraryEntity;

public class CreateStoragePolicyReq {
	private LibraryEntity library;
	private ClientEntity mediaAgent;
	private Integer retainBackupDataForDays;

	public LibraryEntity getLibrary() { if (library == null) library = new LibraryEntity(); return library; }
	public void setLibrary(LibraryEntity library) { this.library = library; }
	public ClientEntity getMediaAgent() { if (mediaAgent == null) mediaAgent = new ClientEntity(); return mediaAgent; }
	public void setMediaAgent(ClientEntity mediaAgent) { this.mediaAgent = mediaAgent; }
	public Integer getRetainBackupDataForDays() { return retainBackupDataForDays; }
	public void setRetainBackupDataForDays(Integer retainBackupDataForDays) { this.retainBackupDataForDays = retainBackupDataForDays; }
}
