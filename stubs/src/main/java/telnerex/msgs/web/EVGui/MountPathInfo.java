/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

import telnerex.msgs.web.App.IdName;
import telnerex.msgs.web.CvEntities.ClientEntity;
import telnerex.msgs.web.CvEntities.LibraryEntity;

public class MountPathInfo {
	private IdName mountPath;
	private LibraryEntity libraryEntity;
	private ClientEntity mediaAgent;
	private String loginName;

	public IdName getMountPath() { if (mountPath == null) mountPath = new IdName(); return mountPath; }
	public void setMountPath(IdName mountPath) { this.mountPath = mountPath; }
	public LibraryEntity getLibraryEntity() { if (libraryEntity == null) libraryEntity = new LibraryEntity(); return libraryEntity; }
	public void setLibraryEntity(LibraryEntity libraryEntity) { this.libraryEntity = libraryEntity; }
	public ClientEntity getMediaAgent() { if (mediaAgent == null) mediaAgent = new ClientEntity(); return mediaAgent; }
	public void setMediaAgent(ClientEntity mediaAgent) { this.mediaAgent = mediaAgent; }
	public String getLoginName() { return loginName; }
	public void setLoginName(String loginName) { this.loginName = loginName; }
}
