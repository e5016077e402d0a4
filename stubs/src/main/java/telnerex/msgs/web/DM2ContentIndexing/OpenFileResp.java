/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.DM2ContentIndexing;

import java.util.ArrayList;
import java.util.List;

public class OpenFileResp {
	private FileContent fileContent;
	private List<Error> errList;

	public FileContent getFileContent() { return fileContent; }
	public void setFileContent(FileContent fileContent) { this.fileContent = fileContent; }
	public List<Error> getErrList() { if (errList == null) errList = new ArrayList<>(); return errList; }
}
