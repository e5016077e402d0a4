/*
 * Runs file downloads from backup data by checking restore status, submitting power-restore jobs
 * for items that are not yet restored, and polling until the data can be fetched.
 * downloadSingleFile and downloadMultipleFiles first ask the server for the items' restore status.
 * When needed, they call startPowerRestore, which registers the items and then starts a retrieve
 * job. That job's id and download id are written back onto the caller's DownloadItem, and
 * jobCompletionHandler reads that DownloadItem on later calls to report progress.
 * createDownloadRequest and startDownloadProcess build and send the /DownloadFile request. Every
 * server call goes through the injected ServerBroker, and the public download methods report
 * failures as localized strings, where an empty string means no error.
 */
package telnerex.web.download;

import telnerex.msgs.web.App.NameValueMaps;
import telnerex.msgs.web.App.VMStatusInfo;
import telnerex.msgs.web.CVGui.AddRetrieveItemsResp;
import telnerex.msgs.web.CVGui.ErrorInfo;
import telnerex.msgs.web.CVGui.InsertPowerRstCommCellInfo;
import telnerex.msgs.web.CVGui.Mode;
import telnerex.msgs.web.CVGui.StartPowerRestoreReq;
import telnerex.msgs.web.CVGui.StartPowerRestoreReqData;
import telnerex.msgs.web.CVGui.StartPowerRestoreResp;
import telnerex.msgs.web.CVGui.StartPowerRstSearchReq;
import telnerex.msgs.web.CvEntities.CVTimeRange;
import telnerex.msgs.web.CvEntities.EntityType;
import telnerex.msgs.web.DM2ContentIndexing.AddRetrieveItemsReq;
import telnerex.msgs.web.DM2ContentIndexing.CVSearchFilter;
import telnerex.msgs.web.DM2ContentIndexing.ClientItem;
import telnerex.msgs.web.DM2ContentIndexing.CommonDataItem;
import telnerex.msgs.web.DM2ContentIndexing.DownLoadReq;
import telnerex.msgs.web.DM2ContentIndexing.EJobStatus;
import telnerex.msgs.web.DM2ContentIndexing.ERestoreStatus;
import telnerex.msgs.web.DM2ContentIndexing.GResultItem;
import telnerex.msgs.web.DM2ContentIndexing.GResultItems;
import telnerex.msgs.web.DM2ContentIndexing.GetResultItemsMetaDataReq;
import telnerex.msgs.web.DM2ContentIndexing.NameValueMap;
import telnerex.msgs.web.DM2ContentIndexing.OpenFileReq;
import telnerex.msgs.web.DM2ContentIndexing.OpenFileResp;
import telnerex.msgs.web.DM2ContentIndexing.eDownloadType;
import telnerex.msgs.web.DM2ContentIndexing.eGroupingField;
import telnerex.msgs.web.DM2ContentIndexing.eOpenFileParams;
import telnerex.msgs.web.databrowse.BrowseData;
import telnerex.web.config.CVSessionContext;
import telnerex.web.core.net.RequestObject;
import telnerex.web.core.net.ServerBroker;
import telnerex.web.core.net.ServerException;
import telnerex.web.entity.EntityService;
import telnerex.web.util.ClientPropertiesUtil;
import telnerex.web.vsa.VmService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no download state of its own apart from the injected collaborators, so every call works
 * only on its arguments. Progress between calls lives in the DownloadItem that callers pass back
 * in.
 */
public class DownloadService implements Serializable
{
	/** The long serialVersionUID */
	private static final long serialVersionUID = 1L;
	private static Logger logger = LoggerFactory.getLogger(DownloadService.class);
	
	/**
	 * Carries every backend request in this class; its failures surface as ServerException.
	 */
	@Inject
	ServerBroker serverBroker;
	
	@Inject
	EntityService entityService;
	
	/**
	 * Used only to look up VM status info when the app type is 106.
	 */
	@Inject
	VmService vmService;
	
	/**
	 * Resolves error keys against the "localization.vmManagementJs" bundle, using the locale from
	 * sessionContext.
	 */
	@Inject
	ClientPropertiesUtil clientPropUtil;
	
	@Inject
	CVSessionContext sessionContext;
	
	
	/**
	 * Endpoint name that getFSPreview posts the search filter to.
	 */
	final static String GET_FS_PREVIEW = "GetDocPreviewWithFields";
	final static String GET_FS_THUMBNAIL = "GetDocThumbnail";
	/**
	 * Response texts that getFSPreview treats as failure. Each is compared to the trimmed,
	 * lower-cased response: PREVIEW_NOT_AVAILABLE and PREVIEW_ERROR_PREFIX as prefixes,
	 * PREVIEW_RIGHTS_MISSING as the whole string.
	 */
	final static String PREVIEW_ERROR_PREFIX = "PREVIEW_CV_ERROR_";
	final static String PREVIEW_NOT_AVAILABLE = "Preview not available";
	final static String PREVIEW_RIGHTS_MISSING = "User does not have compliance OR end user search rights";

	
	/**
	 * Fetches the preview of the document matching the given filter.
	 * 
	 * @param cvSearchFilter : Request Object
	 * @return the preview content as a String
	 */
	public String getFSPreview(CVSearchFilter cvSearchFilter)
	{
		try
		{
			RequestObject req = RequestObject.post(GET_FS_PREVIEW,cvSearchFilter);
			// Turns off the request's logging, because the body is a document preview rather than
			// a short message.
			req.setSuppressAllLogging(true);
			String resp = serverBroker.getResponse(req, String.class);
			// The null check comes first so that trim never runs on a null response. For example,
			// "  Preview not available for item" trims and lower-cases to a string starting with
			// "preview not available", so it counts as a failure, as does an empty response.
			if(resp == null || resp.length() <=0 || resp.trim().toLowerCase().startsWith(PREVIEW_NOT_AVAILABLE.toLowerCase()) || resp.trim().toLowerCase().equals(PREVIEW_RIGHTS_MISSING.toLowerCase()) 
					|| resp.trim().toLowerCase().startsWith(PREVIEW_ERROR_PREFIX.toLowerCase())) {
				logger.error("Preview generation faile due to error " + resp.trim());
				// This exception is thrown inside the try block, so the catch below logs it and
				// replaces it with a new ServerException built from its localized message.
				throw new ServerException("");
			} else {
				return resp;
			}
		}
		catch(Exception e)
		{
			logger.error("Failed to get preview", e);
			// ServerException must be unchecked, since the method declares no throws clause; every
			// failure, including broker errors, reaches the caller in this form.
			throw new ServerException(e.getLocalizedMessage());
		}
	}
	
	public String getFSThumbnail(String url) 
	{
		try
		{
			// The url is passed to a GET request unchanged, and any broker failure is rethrown as
			// ServerException.
			return serverBroker.getResponse(RequestObject.get(url), String.class);
		}
		catch(Exception e)
		{
			logger.error("Failed to get thumbnail view", e);
			throw new ServerException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * Wraps the items in a GetResultItemsMetaDataReq, posts it to /ResultItemsMetaData and returns
	 * the server's items with their current restore status, which may be null. Only a
	 * ServerException is mapped here: 413 becomes downloadSizeExceeded, 403 becomes
	 * downloadNotAllowed, and any other code becomes downloadFailed. Every mapped message is
	 * localized for the session.
	 */
	public GResultItems checkRestoreStatus(List<GResultItem> downloadItems) {
		GetResultItemsMetaDataReq req = new GetResultItemsMetaDataReq();
		GResultItems items = new GResultItems();
		items.setResultItem(downloadItems);
		req.setInput(items);
		RequestObject reqObj = RequestObject.post("/ResultItemsMetaData", req);
		logger.debug("Fetching the result items metadata to check for restore status.");
		GResultItems gResultItems = null;
		try {
			gResultItems = serverBroker.getResponse(reqObj, GResultItems.class);
		} catch (ServerException se) {
			if (se.getRespCode() == HttpServletResponse.SC_REQUEST_ENTITY_TOO_LARGE) {
				logger.debug("Download size limit exceeded:" + se.getMessage());
				throw new ServerException(clientPropUtil.localizeWithClientBundle("error.downloadSizeExceeded",
								"localization.vmManagementJs", sessionContext.getLocale()));
			} else if (se.getRespCode() == HttpServletResponse.SC_FORBIDDEN) {
				logger.error("Download not allowed:" + se.getMessage());
				throw new ServerException(clientPropUtil.localizeWithClientBundle("error.downloadNotAllowed",
								"localization.vmManagementJs", sessionContext.getLocale()));
			} else {
				logger.error("Check restore status failed: " + se.getMessage());
				throw new ServerException(clientPropUtil.localizeWithClientBundle("error.downloadFailed",
								"localization.vmManagementJs", sessionContext.getLocale()));
			}
		}
		return gResultItems;
	}
	
	/**
	 * Skips the server round trip when the item already reports a restored status;
	 * getRestoreStatus(false) is checked first so the status is read only when present. Otherwise
	 * it sends a one-item batch and returns the first returned item.
	 */
	public GResultItem checkRestoreStatus(GResultItem downloadItem) throws ServerException {
		if (downloadItem != null && downloadItem.getRestoreStatus(false) != null && isItemRestored(downloadItem.getRestoreStatus())) {
				logger.debug("File is already restored.");
				return downloadItem;
		}
		List<GResultItem> downloadItems = new ArrayList<GResultItem>();
		downloadItems.add(downloadItem);
		GResultItems gResultItems = checkRestoreStatus(downloadItems);
		downloadItems = (gResultItems != null) ? gResultItems.getResultItem() : null;
		// Returns the first item of the response, or null when the response or its item list is
		// null or empty.
		return ((downloadItems != null && !downloadItems.isEmpty()) ? downloadItems.get(0) : null);
	}
	
	/**
	 * Runs in two phases: it registers the items to retrieve, then starts the retrieve job using
	 * the commcell info returned by registration. vmInfo is read only when appType is 106; in
	 * every other case fsBackupsetId supplies the backup set. On success, the job id and download
	 * id are stored on downloadItem.
	 */
	public void startPowerRestore(final VMStatusInfo vmInfo, DownloadItem downloadItem, final boolean isMultiFileDownload, 
			final Integer appType, final Integer fsBackupsetId) {
		logger.debug("Starting Power Restore");
		AddRetrieveItemsReq addRequest = new AddRetrieveItemsReq();
		GResultItems listOfItems = new GResultItems();
		listOfItems.setResultItem(downloadItem.getResultItems().getResultItem());
		List<NameValueMap> nvm = new ArrayList<NameValueMap>();
		// For extent backups, the IS_EXTENT_BACKUP=true property is set only on the first result
		// item, replacing that item's custom name-value list.
		if(downloadItem.hasExtents()) {
			NameValueMap extNameValueMap = new NameValueMap();
			extNameValueMap.setName("IS_EXTENT_BACKUP");
			extNameValueMap.setValue("true");
			nvm.add(extNameValueMap);
			listOfItems.getResultItem().get(0).getCustomProperties().setNameValues(nvm);
		}
		addRequest.setListOfItems(listOfItems);
		RequestObject request;
		// A single file with no folder is registered through plain /addRetrieveItems. Anything
		// else is wrapped in a DownLoadReq for /addDownLoadItems, with a restore type chosen as
		// follows: app type 106 with multiple files gives 11, app type 106 with a folder only
		// gives 12, any other app type with multiple files gives 6, and otherwise the type is left
		// unset.
		if (!isMultiFileDownload && !downloadItem.getContainsFolder()) {
			request = RequestObject.post("/addRetrieveItems", addRequest);
		}
		else {
			DownLoadReq downloadRequest = new DownLoadReq();
			downloadRequest.setInsertPoerRstReq(addRequest);
			if (appType.intValue() == 106) {
				if (isMultiFileDownload) {
					downloadRequest.setRestoreType(11);
				}
				else {
					downloadRequest.setRestoreType(12);
				}
			}
			else if (isMultiFileDownload) {
				downloadRequest.setRestoreType(6);
			}
			downloadRequest.setGrouping(eGroupingField.None);
			request = RequestObject.post("/addDownLoadItems", downloadRequest);
		}
		AddRetrieveItemsResp addResponse = serverBroker.getResponse(request, AddRetrieveItemsResp.class);
		// Any error entry aborts before the job is started; the throw inside the loop ends it at
		// the first entry.
		if (addResponse != null && addResponse.getErrList() != null && addResponse.getErrList().size() > 0) {
			for(final Iterator iterator = addResponse.getErrList().iterator();iterator.hasNext();) {
				final ErrorInfo error = (ErrorInfo)iterator.next();
				logger.error("Power restore failed: " + error.getErrorString());
				throw new ServerException("Power restore failed");
			}
		}
		else if (addResponse == null || addResponse.getCommCellInfo() == null || addResponse.getCommCellInfo().size() <= 0) {
			throw new ServerException(clientPropUtil.localizeWithClientBundle("error.powerRestoreFailed",
							"localization.vmManagementJs", sessionContext.getLocale()));
		}
		else {
			// Only the first commcell info entry drives the start request.
			InsertPowerRstCommCellInfo powerRestoreInfo = addResponse.getCommCellInfo().get(0);
			List<StartPowerRestoreReqData> startPowerRestoreReqList = new ArrayList<StartPowerRestoreReqData>();
			StartPowerRestoreReqData startPowerRestoreReqData = new StartPowerRestoreReqData();
			startPowerRestoreReqData.setCommCellNo(powerRestoreInfo.getCommcellNo());
			startPowerRestoreReqData.setFolderRestore(downloadItem.getContainsFolder());
			// For a multi-file download with a download id, search id 0 marks all items as already
			// restored, and the download id is passed to the job so it can be polled later.
			if (isMultiFileDownload && (!StringUtils.isEmpty(powerRestoreInfo.getDownLoadId()))) {
				startPowerRestoreReqData.setAllItemsRestored(powerRestoreInfo.getSearchId() == 0);
				startPowerRestoreReqData.setDownLoadId(powerRestoreInfo.getDownLoadId());
			}
			// Repeats the restore type mapping used during registration so that both phases agree,
			// for example 11 for a multi-file download with app type 106.
			if (appType.intValue() == 106) {
				if (isMultiFileDownload) {
					startPowerRestoreReqData.setRestoreType(11);
				}
				else {
					startPowerRestoreReqData.setRestoreType(12);
				}
			}
			else if (isMultiFileDownload) {
				startPowerRestoreReqData.setRestoreType(6);
			}
			StartPowerRstSearchReq startPowerRequest = new StartPowerRstSearchReq();
			// The backup set comes from fsBackupsetId unless the download has VM info and app type
			// 106. In that case it comes from the VM subclient entity when indexing V2 is on, and
			// from the VSA subclient entity otherwise.
			if (vmInfo == null || appType.intValue() != 106) {
				startPowerRequest.setBackupSetId(fsBackupsetId);
			}
			else {
				final int backupsetId = vmInfo.getIsIndexingV2() ? vmInfo.getVmSubClientEntity()
						.getBackupsetId() : vmInfo.getVsaSubClientEntity().getBackupsetId();
				startPowerRequest.setBackupSetId(backupsetId);
			}
			startPowerRequest.setAppType(appType);
			startPowerRequest.setSearchId(powerRestoreInfo.getSearchId());
			startPowerRequest.setRestoreDeletedFiles(downloadItem.getRestoreDeletedFiles());
			// Restricts the retrieve to the downloadItem's from/to time bounds.
			final CVTimeRange cvTimeRange = new CVTimeRange();
			cvTimeRange.set_type_(EntityType.TIME_RANGE);
			cvTimeRange.setToTime(downloadItem.getToTime());
			cvTimeRange.setFromTime(downloadItem.getFromTime());
			startPowerRequest.setTimeRange(cvTimeRange);
			startPowerRestoreReqData.setStartPowerRequest(startPowerRequest);
			startPowerRestoreReqList.add(startPowerRestoreReqData);
			final StartPowerRestoreReq startRequest = new StartPowerRestoreReq();
			startRequest.setStartPowerRestoreReqData(startPowerRestoreReqList);
			startRequest.setSiteMode(Mode.Compliance);
			// Adds copyPrecedence only when it is non-blank, using the App NameValueMap type,
			// which is distinct from the DM2ContentIndexing NameValueMap used for the extent flag.
			if (!StringUtils.isBlank(downloadItem.getCopyPrecedence())) {
				List<telnerex.msgs.web.App.NameValueMap> nameValues = new ArrayList<telnerex.msgs.web.App.NameValueMap>();
				telnerex.msgs.web.App.NameValueMap copyPrecedence = new telnerex.msgs.web.App.NameValueMap();
				copyPrecedence.setName("copyPrecedence");
				copyPrecedence.setValue(downloadItem.getCopyPrecedence());
				nameValues.add(copyPrecedence);
				NameValueMaps additionalInput = new NameValueMaps();
				additionalInput.setNameValues(nameValues);
				startRequest.setAdditionalInput(additionalInput);
			}
			request = RequestObject.post("/startRetrieveProcess", startRequest);
			final StartPowerRestoreResp response = serverBroker.getResponse(request, StartPowerRestoreResp.class);
			// A null start response leaves downloadItem without a job id and raises no error.
			if (response != null) {
				if (response.getErrList() != null && response.getErrList().size() > 0) {
					// Error 9507 is logged and ignored. Any other entry fails the restore when its
					// code is non-zero or its string is empty. For example, the entries {9507,"x"}
					// and {0,"note"} do not fail, while a single {0,""} does. Null entries are
					// skipped.
					boolean failed = false;
					for (final ErrorInfo error : response.getErrList()) {
						if (error != null) {
							if (error.getErrorCode() == 9507) {
								logger.debug("Ignoring download error: errorCode=" + error.getErrorCode() + ", errorString=" + error.getErrorString());
							} else {
								if (error.getErrorCode() != 0 || "".equals(error.getErrorString())) {
									failed = true;
									logger.error("Power restore failed: errorCode=" + error.getErrorCode() + ", errorString=" + error.getErrorString());
								}
							}
						}
					}
					if (failed) {
						throw new ServerException(clientPropUtil.localizeWithClientBundle("error.powerRestoreFailed",
										"localization.vmManagementJs", sessionContext.getLocale()));
					}
				}
				// The job id comes from the first response entry, and the download id from
				// registration; for a single-file download the download id may be empty.
				if (response.getStartPowerRestoreRespData() != null && response.getStartPowerRestoreRespData().size() > 0
						&& response.getStartPowerRestoreRespData().get(0) != null) {
					downloadItem.setJobId(response.getStartPowerRestoreRespData().get(0).getJobId());
					downloadItem.setDownloadId(powerRestoreInfo.getDownLoadId());
					// When the server reports every item as already restored for a multi-file
					// download, the item is marked complete so the caller can fetch it without
					// polling.
					if (powerRestoreInfo.getAllItemRestored() && isMultiFileDownload
							&& !StringUtils.isEmpty(powerRestoreInfo.getDownLoadId())) {
						downloadItem.setDownloadComplete(true);
						logger.debug("The items are already available for download");
					}
				}
			}
		}
	}
	
	/**
	 * Compares the numeric status with the enum values; null yields false.
	 */
	public boolean isItemRestored(final Integer restoreStatus) {
		return restoreStatus != null && (restoreStatus == ERestoreStatus.Ready_to_be_viewed.getEnumValue() ||
										 restoreStatus == ERestoreStatus.Restore_completed.getEnumValue());
	}
	
	/**
	 * Statuses from which a new restore may be submitted: not submitted, failed or killed; null
	 * yields false.
	 */
	public boolean canItemBeRestored(final Integer restoreStatus) {
		return restoreStatus != null && (restoreStatus == ERestoreStatus.Not_submitted.getEnumValue() ||
										restoreStatus == ERestoreStatus.Failed.getEnumValue() ||
										restoreStatus == ERestoreStatus.Killed.getEnumValue());	
	}
		
	/**
	 * Matches the job status text case-insensitively against the enum names. Pending counts as
	 * failed here, as it does in didRestoreJobFail.
	 */
	public boolean didPowerRestoreFail(final String jobStatus) {
		return jobStatus != null && (jobStatus.equalsIgnoreCase(EJobStatus.Failed.toString()) ||
									 jobStatus.equalsIgnoreCase(EJobStatus.Killed.toString()) ||
									 jobStatus.equalsIgnoreCase(EJobStatus.Stopped.toString()) ||
									 jobStatus.equalsIgnoreCase(EJobStatus.Pending.toString()));
	}
	
	/**
	 * Completed_Partial also counts as complete, so partial multi-file downloads are reported as
	 * ready.
	 */
	private boolean isRestoreJobComplete(EJobStatus jobStatus) {
		return (jobStatus == EJobStatus.Completed) || (jobStatus == EJobStatus.Completed_Partial);
	}
	
	private boolean didRestoreJobFail(EJobStatus jobStatus) {
		return ((jobStatus == EJobStatus.Failed) || (jobStatus == EJobStatus.Killed) ||
				(jobStatus == EJobStatus.Stopped) || (jobStatus == EJobStatus.Pending));
	}
	
	/**
	 * Builds an OpenFileReq for the item's client with app type 106 and three file params keyed by
	 * eOpenFileParams: id, downloadType and originalFileName. Without a document id, the request
	 * is a normal single-file download of the result item. With one, the request is a zip of that
	 * document, named "Download_" plus the current epoch milliseconds plus "." plus the zip type's
	 * name.
	 */
	public OpenFileReq createDownloadRequest(final GResultItem downloadItem) {
		logger.debug("creating download request");
		OpenFileReq downloadRequest = new OpenFileReq();
		ClientItem clientItem = new ClientItem();
		clientItem.setId(downloadItem.getClientId());
		clientItem.setName(downloadItem.getClientName());
		downloadRequest.setClient(clientItem);
		downloadRequest.setAppTypeId(106);
		final List<CommonDataItem> fileParams = new ArrayList<CommonDataItem>();
		// getDocumentId(false) is checked for null before getDocumentId() is called, so both a
		// missing id and an empty id take the single-file branch.
		if (downloadItem.getDocumentId(false) == null || downloadItem.getDocumentId().isEmpty()) {
			logger.debug("Creating request for a single file");
			CommonDataItem dataItem;
			dataItem = new CommonDataItem();
			dataItem.setId(eOpenFileParams.id.getEnumValue());
			dataItem.setName(downloadItem.getResultItemID());
			fileParams.add(dataItem);
			dataItem = new CommonDataItem();
			dataItem.setId(eOpenFileParams.downloadType.getEnumValue());
			dataItem.setName(eDownloadType.normal.toString());
			fileParams.add(dataItem);
			dataItem = new CommonDataItem();
			dataItem.setId(eOpenFileParams.originalFileName.getEnumValue());
			String fileName = downloadItem.getFileName();
			// When the item has no file name, such as items built by getDownloadItems, the name is
			// taken from the last segment of the path.
			if (StringUtils.isEmpty(fileName)) {
				fileName = extractFileName(downloadItem.getFilePath());
			}
			dataItem.setName(fileName);
			fileParams.add(dataItem);
		} else {
			logger.debug("Creating request for multiple files/folder(s)");
			CommonDataItem dataItem = new CommonDataItem();
			dataItem.setId(eOpenFileParams.id.getEnumValue());
			dataItem.setName(downloadItem.getDocumentId());
			fileParams.add(dataItem);
			dataItem = new CommonDataItem();
			dataItem.setId(eOpenFileParams.downloadType.getEnumValue());
			dataItem.setName(eDownloadType.zip.toString());
			fileParams.add(dataItem);
			dataItem = new CommonDataItem();
			dataItem.setId(eOpenFileParams.originalFileName.getEnumValue());
			dataItem.setName("Download_" + System.currentTimeMillis() + "." + eDownloadType.zip.toString());
			fileParams.add(dataItem);
		}
		downloadRequest.setFileParams(fileParams);
		logger.debug("Download request created");
		return downloadRequest;
	}
	
	/**
	 * Posts the request to /DownloadFile. If the response has error entries, all of them are
	 * logged before failing. The inner throw and any broker failure are both caught below and
	 * replaced by one generic ServerException. A null response is returned as null.
	 */
	public OpenFileResp startDownloadProcess(final OpenFileReq downloadReq) {
		logger.debug("Starting the actual download process");
		OpenFileResp fileResponse = null;
		final RequestObject reqObj = RequestObject.post("/DownloadFile", downloadReq);
		boolean failed = false;
		try {
			fileResponse = serverBroker.getResponse(reqObj, OpenFileResp.class);
			if (fileResponse != null) {
				if (fileResponse.getErrList() != null && fileResponse.getErrList().size() > 0) {
					failed = true;
					for (telnerex.msgs.web.DM2ContentIndexing.Error error : fileResponse.getErrList()) {
						if (error != null) {
							logger.error("Open File request failed: errorCode=" + error.getErrorCode() + ", errorString=" + error.getErrLogMessage());
						}
					}
				}
				if (failed) {
					throw new ServerException("Open File request failed.");
				}
			}
		}
		catch(Exception e) {
			logger.error("Open File request failed: " + e.getMessage());
			throw new ServerException("Open File request failed");
		}
		logger.debug("Open File request complete.");
		return fileResponse;
	}
	
	/**
	 * Returns the text after the last backslash; for example, "C:\dir\a.txt" gives "a.txt". A path
	 * whose only backslash is at index 0, such as "\a.txt", is returned unchanged, as are paths
	 * without backslashes and null or empty input.
	 */
	public String extractFileName(String filePath) {
		String fileName = filePath;
		if (!StringUtils.isEmpty(fileName)) {
			int index = fileName.lastIndexOf("\\");
			fileName = (index > 0) ? fileName.substring(index + 1) : fileName;
		}
		return fileName;
	}
	
	/**
	 * Returns an empty string when the file is ready or a restore was submitted, and otherwise
	 * returns a localized error. Only the first result item is checked. A restored item replaces
	 * the result list and is marked complete. A restorable status starts a single-file power
	 * restore, and folder-unavailable or any other status yields a message with the file name. A
	 * null item or a missing status returns an empty string with nothing done.
	 */
	public String downloadSingleFile(DownloadItem downloadItem, final Integer appType, final Integer fsBackupsetId) {
		List<GResultItem> items = downloadItem.getResultItems().getResultItem();
		GResultItem resultItem;
		String errorString = "";
		try {
			resultItem = checkRestoreStatus(items.get(0));
		}
		catch (ServerException se) {
			errorString = se.getMessage();
			return errorString;
		}
		final boolean isRestoreComplete = isItemRestored(resultItem != null ? resultItem.getRestoreStatus() : null);
		if (isRestoreComplete) {
			items = new ArrayList<GResultItem>();
			items.add(resultItem);
			GResultItems resultItems = new GResultItems();
			resultItems.setResultItem(items);
			downloadItem.setResultItems(resultItems);
			downloadItem.setDownloadComplete(true);
		}
		else if (resultItem != null && resultItem.getRestoreStatus(false) != null) {
			if (canItemBeRestored(resultItem.getRestoreStatus())) {
				try {
					if (appType.intValue() == 106) {
						// VM details are looked up by the download's GUID, and the first status
						// info entry is used.
						VMStatusInfo vmInfo = vmService.getVmDetails(downloadItem.getvmGUID()).getVmStatusInfoList().get(0);
						startPowerRestore(vmInfo, downloadItem, false, appType, fsBackupsetId);
					}
					else {
						startPowerRestore(null, downloadItem, false, appType, fsBackupsetId);	
					}
					logger.debug("Power restore submitted with jobId: " + downloadItem.getJobId());
				}
				catch (final ServerException se) {
					logger.error("Power restore job failed: " + se);
					errorString = se.getMessage();
				}
			}
			else if (resultItem.getRestoreStatus() == ERestoreStatus.Folder_Download_Unavailable.getEnumValue()){
				logger.error("Folder download unavailable for file: " + extractFileName(resultItem.getFilePath()));
				errorString = clientPropUtil.localizeWithClientBundle("error.folderDownloadUnavailableSingle",
						"localization.vmManagementJs", sessionContext.getLocale()) +
					" " + extractFileName(resultItem.getFilePath());
			}
			else {
				errorString = clientPropUtil.localizeWithClientBundle("error.downloadInProgress",
						"localization.vmManagementJs", sessionContext.getLocale()) +
					" " + extractFileName(resultItem.getFilePath());
			} 
		}
		return errorString;
	}
	
	/**
	 * Checks all items in one batch. If any item reports folder download as unavailable, the whole
	 * request is refused with a generic localized message. Otherwise a multi-file power restore is
	 * submitted for all items, even those already restored. An empty or null status response
	 * returns an empty string with nothing submitted.
	 */
	public String downloadMultipleFiles(DownloadItem downloadItem, final Integer appType, final Integer fsBackupsetId) {
		List<GResultItem> items = downloadItem.getResultItems().getResultItem();
		GResultItems resultItems;
		String errorString = "";
		try {
			resultItems = checkRestoreStatus(items);
		} catch (ServerException se) {
			errorString = se.getMessage();
			return errorString;
		}
		if (resultItems != null && resultItems.getResultItem(false) != null && resultItems.getResultItem().size() > 0) {
			StringBuilder fileList = new StringBuilder();
			for (GResultItem resultItem : resultItems.getResultItem()) {
				if (resultItem.getRestoreStatus() == ERestoreStatus.Folder_Download_Unavailable.getEnumValue()) {
					// The collected names go only to the log; the returned message does not
					// include them.
					fileList.append(extractFileName(resultItem.getFilePath())).append(", ");
				}
			}
			if (fileList != null && fileList.length() > 0) {
				logger.error("Folder download unavailable for files: " + fileList.toString());
				errorString = clientPropUtil.localizeWithClientBundle("error.folderDownloadUnavailableMulti",
						"localization.vmManagementJs", sessionContext.getLocale());
			} else {
				try {
					if (appType.intValue() == 106) {
						VMStatusInfo vmInfo = vmService.getVmDetails(downloadItem.getvmGUID()).getVmStatusInfoList().get(0);
						startPowerRestore(vmInfo, downloadItem, true, appType, fsBackupsetId);
					}
					else {
						startPowerRestore(null, downloadItem, true, appType, fsBackupsetId);	
					}
					logger.debug("Power restore submitted with jobId: " + downloadItem.getJobId());
				} catch (ServerException se) {
					logger.error("Power restore job failed: " + se);
					errorString = se.getMessage();
				}
			}
		}
		return errorString;
	}
	
	/**
	 * Builds one download item per browse selection, all under the given client and app type.
	 * Application id, stub GUID, commcell number, archive file offset and modification time come
	 * from each selection's advanced data. Empty selections give an empty list.
	 */
	public List<GResultItem> getFSDownloadItems(Integer clientId, String clientName, List<BrowseData> selections, Integer appType) {
		List<GResultItem> downloadItems = new ArrayList<GResultItem>();
		for (BrowseData selection : selections) {
			GResultItem downloadItem = new GResultItem();
			downloadItem.setClientId(clientId);
			downloadItem.setClientName(clientName);
			downloadItem.setFilePath(selection.getPath());
			downloadItem.setFileName(selection.getName());
			downloadItem.setAppType(appType);
			downloadItem.setAppId(selection.getAdvancedData().getSubclient().getApplicationId());
			downloadItem.setTurboGuid(selection.getAdvancedData().getBrowseMetaData().getDmStubData().getGuid());
			downloadItem.setCommcellNo(selection.getAdvancedData().getAdvConfig().getBrowseAdvancedConfigResp().getCommcellNumber());
			// The archive file id is narrowed with intValue before being boxed into a Long.
			downloadItem.setAFileId(new Long(selection.getAdvancedData().getArchiveFileId().intValue()));
			downloadItem.setAFileOffset(selection.getAdvancedData().getOffset());
			downloadItem.setModifiedTime(selection.getModificationTime());
			downloadItems.add(downloadItem);
		}
		return downloadItems;
	}
	
	/**
	 * VM variant: the client is the VM's proxy client, the app type is 106 and the commcell number
	 * is fixed at 2. No file name is set, so createDownloadRequest derives one from the path. The
	 * VM is looked up even when selections is empty.
	 */
	public List<GResultItem> getDownloadItems(String vmGUID, List<BrowseData> selections) {
		VMStatusInfo vmInfo = vmService.getVmDetails(vmGUID).getVmStatusInfoList().get(0);
		List<GResultItem> downloadItems = new ArrayList<GResultItem>();
		for (BrowseData selection : selections) {
			GResultItem downloadItem = new GResultItem();
			downloadItem.setClientId(vmInfo.getProxyClient().getClientId());
			downloadItem.setClientName(vmInfo.getProxyClient().getClientName());
			downloadItem.setFilePath(selection.getPath());
			downloadItem.setAppType(106);
			// Indexing V2 VMs take the subclient id from the VM subclient entity, and others take
			// it from the VM info itself.
			final int subclientId = vmInfo.getIsIndexingV2() ? vmInfo.getVmSubClientEntity().getSubclientId() 
																: vmInfo.getSubclientId();
			downloadItem.setAppId(subclientId);
			downloadItem.setCommcellNo(2);
			downloadItem.setAFileId(new Long(selection.getAdvancedData().getArchiveFileId().intValue()));
			downloadItem.setAFileOffset(selection.getAdvancedData().getOffset());
			downloadItem.setModifiedTime(selection.getModificationTime());
			downloadItems.add(downloadItem);
		}
		return downloadItems;
	}
	
	/**
	 * Reports the outcome after a restore job ends. For a single file, it rechecks the first item:
	 * a restored item is handled as in downloadSingleFile, and any other status is reported as
	 * downloadFailedSingle with the file name, including in-progress statuses. Multi-file
	 * downloads are delegated to checkDownloadStatusForMultiFile.
	 */
	public String jobCompletionHandler(final String batchGUID, DownloadItem downloadItem) {
		String errorString = "";
		if (!downloadItem.getMultiFile()) {
			List<GResultItem> items = downloadItem.getResultItems().getResultItem();
			GResultItem resultItem;
			try {
				resultItem = checkRestoreStatus(items.get(0));
			} catch (ServerException se) {
				errorString = se.getMessage();
				return errorString;
			}
			final boolean isRestoreComplete = isItemRestored(resultItem != null ? resultItem.getRestoreStatus() : null);
			if (isRestoreComplete) {
				items = new ArrayList<GResultItem>();
				items.add(resultItem);
				GResultItems resultItems = new GResultItems();
				resultItems.setResultItem(items);
				downloadItem.setResultItems(resultItems);
				downloadItem.setDownloadComplete(true);
			} else {
				errorString = clientPropUtil.localizeWithClientBundle("error.downloadFailedSingle",
						"localization.vmManagementJs", sessionContext.getLocale()) +
					" " + extractFileName(items.get(0).getFilePath()); 
				downloadItem.setDownloadComplete(false);
				logger.debug("Download failed for file: " + extractFileName(items.get(0).getFilePath()));
			}
		} else {
			errorString = checkDownloadStatusForMultiFile(downloadItem);
		}
		return errorString;
	}
	
	/**
	 * Sends the document id both in the path and as the body, and returns the server's job status,
	 * which may be null.
	 */
	private EJobStatus checkDocumentDownloadComplete(final String documentId) {
		final RequestObject reqObj = RequestObject.post("/isDownloadComplete/" + documentId, documentId);
		logger.debug("Checking the Job status for a particular document.");
		return serverBroker.getResponse(reqObj, EJobStatus.class);
	}
	
	/**
	 * Depends on the download id that startPowerRestore stored. A complete job marks the item
	 * ready. A failed job returns downloadFailed. Any other status, including null, returns an
	 * empty string with the item not ready, so the caller polls again. A missing download id fails
	 * at once and leaves the complete flag unchanged.
	 */
	public String checkDownloadStatusForMultiFile(DownloadItem downloadItem) {
		String errorString = "";
		if (!StringUtils.isEmpty(downloadItem.getDownloadId())) {
			EJobStatus jobStatus = checkDocumentDownloadComplete(downloadItem.getDownloadId());
			if (isRestoreJobComplete(jobStatus)) {
				downloadItem.setDownloadComplete(true);
				logger.debug("Multi-file download is ready to process.");
			} else if (didRestoreJobFail(jobStatus)){
				downloadItem.setDownloadComplete(false);
				errorString = clientPropUtil.localizeWithClientBundle("error.downloadFailed",
						"localization.vmManagementJs", sessionContext.getLocale());
				logger.error("Multi-file download has failed.");
			} else {
				logger.debug("Multi-file download is still running, client must poll to get updated status");
				downloadItem.setDownloadComplete(false);
			}
		} else {
			errorString = clientPropUtil.localizeWithClientBundle("error.downloadFailed",
					"localization.vmManagementJs", sessionContext.getLocale());
			logger.error("DownloadId doesn't exist for multi-file download.");
		}
		return errorString;
	}
}
