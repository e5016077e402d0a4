/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.DM2ContentIndexing;

import java.util.ArrayList;
import java.util.List;

public class OpenFileReq {
	private ClientItem client;
	private Integer appTypeId;
	private List<CommonDataItem> fileParams;
	private Long offset;
	private String requestId;

	public void setClient(ClientItem client) { this.client = client; }
	public void setAppTypeId(Integer appTypeId) { this.appTypeId = appTypeId; }
	public List<CommonDataItem> getFileParams() { if (fileParams == null) fileParams = new ArrayList<>(); return fileParams; }
	public void setFileParams(List<CommonDataItem> fileParams) { this.fileParams = fileParams; }
	public Long getOffset() { return offset; }
	public void setOffset(Long offset) { this.offset = offset; }
	public String getRequestId() { return requestId; }
	public void setRequestId(String requestId) { this.requestId = requestId; }
}
