/*
 * Holds the state of one download request: the job and download ids, the result items to fetch,
 * flags describing the selection, the time range and the copy precedence.
 * DownloadItemQueue.addDownloadItem builds one with the no-arg constructor and fills the selection
 * fields. It then hands it to DownloadService and reads jobId and downloadComplete only after that
 * call, so the service is where those are expected to be filled.
 */
package telnerex.web.download;

import telnerex.msgs.web.DM2ContentIndexing.GResultItems;

/**
 *  encapsule the info about a download item
 */
public class DownloadItem {
	/**
	 * Null means no job came back; the queue stores the item only if this is non-null or the
	 * download is complete, and tracks the job only when it is also non-zero.
	 */
	private Integer jobId;
	private String downloadId;
	private GResultItems resultItems;
	/**
	 * True when more than one entry is selected or the only entry is a directory; it decides
	 * between downloadMultipleFiles and downloadSingleFile.
	 */
	private boolean multiFile;
	private boolean containsFolder;
	private String vmGUID;
	private boolean downloadComplete;
	/**
	 * Copied from DownloadParam's formatted values and may be null.
	 */
	private Integer fromTime;
	private Integer toTime;
	private String copyPrecedence;

	/**
	 * Copied from DownloadParam.isDownloadDeletedFiles by the queue.
	 */
	private boolean restoreDeletedFiles = false;
	/**
	 * The queue only ever sets this to true, when any selected entry has extents.
	 */
	private boolean hasExtents;

	public boolean hasExtents() {
		return hasExtents;
	}

	public void setHasExtents(boolean hasExtents) {
		this.hasExtents = hasExtents;
	}

	public DownloadItem() {

	}

	public DownloadItem(final Integer jobId, final String downloadId, GResultItems resultItems) {
		this.jobId = jobId;
		this.downloadId = downloadId;
		this.resultItems = resultItems;
	}

	public Integer getJobId() {
		return jobId;
	}

	public String getDownloadId() {
		return downloadId;
	}

	public GResultItems getResultItems() {
		return resultItems;
	}

	public boolean getMultiFile() {
		return multiFile;
	}

	public boolean getContainsFolder() {
		return containsFolder;
	}

	public boolean getRestoreDeletedFiles() {
		return restoreDeletedFiles;
	}
	
	public boolean getDownloadComplete() {
		return downloadComplete;
	}

	public String getvmGUID() {
		return vmGUID;
	}

	public String getCopyPrecedence() {
		return copyPrecedence;
	}

	public Integer getFromTime() {
		return fromTime;
	}

	public Integer getToTime() {
		return toTime;
	}

	/**
	 * Setters return this so calls can be chained.
	 */
	public DownloadItem setJobId(Integer jobId) {
		this.jobId = jobId;
		return this;
	}

	public DownloadItem setDownloadId(String downloadId) {
		this.downloadId = downloadId;
		return this;
	}

	public DownloadItem setResultItems(GResultItems resultItems) {
		this.resultItems = resultItems;
		return this;
	}
	
	public DownloadItem setMultiFile(boolean multiFile) {
		this.multiFile = multiFile;
		return this;
	}

	public DownloadItem setContainsFolder(boolean containsFolder) {
		this.containsFolder = containsFolder;
		return this;
	}


	public DownloadItem setRestoreDeletedFiles(boolean restoreDeletedFiles) {
		this.restoreDeletedFiles = restoreDeletedFiles;
		return this;
	}

	public DownloadItem setvmGUID(String vmGUID) {
		this.vmGUID = vmGUID;
		return this;
	}

	public DownloadItem setDownloadComplete(boolean downloadComplete) {
		this.downloadComplete = downloadComplete;
		return this;
	}

	public DownloadItem setCopyPrecedence(String copyPrecedence) {
		this.copyPrecedence = copyPrecedence;
		return this;
	}

	public DownloadItem setFromTime(Integer fromTime) {
		this.fromTime = fromTime;
		return this;
	}

	public DownloadItem setToTime(Integer toTime) {
		this.toTime = toTime;
		return this;
	}
	@Override
	public String toString() {
		// Only the two ids are shown; null ids print as "null".
		return "jobID="+jobId+", downloadID="+downloadId;
	}
}
