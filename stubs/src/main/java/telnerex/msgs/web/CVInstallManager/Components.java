/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.CVInstallManager;

import java.util.ArrayList;
import java.util.List;

import telnerex.msgs.web.CVInstallManager.PackageInformation;

public class Components {
	private FileSystem fileSystem;
	private List<PackageInformation> componentInfo;
	private Db2 db2;
	private CassInfo cassInfo;
	private WebConsole webConsole;
	private CommonInfo commonInfo;

	public FileSystem getFileSystem() { if (fileSystem == null) fileSystem = new FileSystem(); return fileSystem; }
	public void setFileSystem(FileSystem fileSystem) { this.fileSystem = fileSystem; }
	public List<PackageInformation> getComponentInfo() { if (componentInfo == null) componentInfo = new ArrayList<>(); return componentInfo; }
	public void setComponentInfo(List<PackageInformation> componentInfo) { this.componentInfo = componentInfo; }
	public Db2 getDb2() { if (db2 == null) db2 = new Db2(); return db2; }
	public void setDb2(Db2 db2) { this.db2 = db2; }
	public CassInfo getCassInfo() { if (cassInfo == null) cassInfo = new CassInfo(); return cassInfo; }
	public void setCassInfo(CassInfo cassInfo) { this.cassInfo = cassInfo; }
	public WebConsole getWebConsole() { if (webConsole == null) webConsole = new WebConsole(); return webConsole; }
	public void setWebConsole(WebConsole webConsole) { this.webConsole = webConsole; }
	public CommonInfo getCommonInfo() { if (commonInfo == null) commonInfo = new CommonInfo(); return commonInfo; }
	public void setCommonInfo(CommonInfo commonInfo) { this.commonInfo = commonInfo; }
}
