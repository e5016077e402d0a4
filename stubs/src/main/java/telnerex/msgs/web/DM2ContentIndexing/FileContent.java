/* Stand-in of the backend's message class (only the members the project calls). */
package telnerex.msgs.web.DM2ContentIndexing;

public class FileContent {
	private byte[] data;
	private String fileName;
	private Long fileSize;
	private Boolean endFile;
	private Long offset;
	private String requestId;

	public byte[] getData() { return data; }
	public void setData(byte[] data) { this.data = data; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public Long getFileSize() { return fileSize; }
	public void setFileSize(Long fileSize) { this.fileSize = fileSize; }
	public Boolean getEndFile() { return endFile; }
	public void setEndFile(Boolean endFile) { this.endFile = endFile; }
	public Long getOffset() { return offset; }
	public void setOffset(Long offset) { this.offset = offset; }
	public String getRequestId() { return requestId; }
	public void setRequestId(String requestId) { this.requestId = requestId; }
}
