/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.EVGui;

public class StorageLibraryInfo {
	private Integer libraryId;
	private String libraryName;
	private String mountPath;
	private Integer mountPathId;
	private Integer mediaAgentId;
	private String mediaAgentName;
	private String loginName;
	private byte[] password;

	public Integer getLibraryId() { return libraryId; }
	public void setLibraryId(Integer libraryId) { this.libraryId = libraryId; }
	public String getLibraryName() { return libraryName; }
	public void setLibraryName(String libraryName) { this.libraryName = libraryName; }
	public String getMountPath() { return mountPath; }
	public void setMountPath(String mountPath) { this.mountPath = mountPath; }
	public Integer getMountPathId() { return mountPathId; }
	public void setMountPathId(Integer mountPathId) { this.mountPathId = mountPathId; }
	public Integer getMediaAgentId() { return mediaAgentId; }
	public void setMediaAgentId(Integer mediaAgentId) { this.mediaAgentId = mediaAgentId; }
	public String getMediaAgentName() { return mediaAgentName; }
	public void setMediaAgentName(String mediaAgentName) { this.mediaAgentName = mediaAgentName; }
	public String getLoginName() { return loginName; }
	public void setLoginName(String loginName) { this.loginName = loginName; }
	public byte[] getPassword() { return password; }
	public void setPassword(byte[] password) { this.password = password; }
}
