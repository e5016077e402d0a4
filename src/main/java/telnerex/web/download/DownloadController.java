/*
 * Serves file downloads, previews and thumbnails over HTTP. A recall download builds a
 * Stream/Recall query from the request parameters and copies the server's byte stream straight to
 * the client. A VM file download runs in steps that share downloadItemQueue, keyed by batch GUID.
 * handleDownloadRequest queues the item. downloadJobCompletionHandler (looked up by job id) or
 * getFileDownloadStatus polling then reports progress as JSON and drops failed items.
 * handleDownloadReady finally takes the item off the queue and pages its content from the server
 * to the browser.
 */
package telnerex.web.download;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import telnerex.msgs.web.App.VMStatusInfoResp;
import telnerex.msgs.web.DM2ContentIndexing.CVSearchFilter;
import telnerex.msgs.web.DM2ContentIndexing.CommonDataItem;
import telnerex.msgs.web.DM2ContentIndexing.GResultItem;
import telnerex.msgs.web.DM2ContentIndexing.OpenFileReq;
import telnerex.msgs.web.DM2ContentIndexing.OpenFileResp;
import telnerex.msgs.web.DM2ContentIndexing.eOpenFileParams;
import telnerex.msgs.web.databrowse.BrowseData;
import telnerex.web.config.CVConfig;
import telnerex.web.config.CVSessionContext;
import telnerex.web.core.CVCoreUtil;
import telnerex.web.core.CVUtil;
import telnerex.web.core.RequestMethod;
import telnerex.web.core.ann.MultiRequestHandler;
import telnerex.web.core.ann.ReqParam;
import telnerex.web.core.ann.ReqParamObject;
import telnerex.web.core.ann.RequestHandlerMethod;
import telnerex.web.core.ann.RespBody;
import telnerex.web.core.net.APIResponse;
import telnerex.web.core.net.RequestObject;
import telnerex.web.core.net.ServerBroker;
import telnerex.web.core.net.ServerException;
import telnerex.web.ediscovery.preview.PreviewFilter;
import telnerex.web.util.Base64;
import telnerex.web.util.ClientPropertiesUtil;
import telnerex.web.vsa.VmService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.inject.Inject;
import javax.mail.internet.MimeUtility;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@MultiRequestHandler
public class DownloadController {

	@Inject
	CVUtil cvUtil;
	
	@Inject
	VmService vmService;

	@Inject
	DownloadService downloadService;

	@Inject
	ServerBroker serverBroker;

	@Inject
	DownloadItemQueue downloadItemQueue;
	
	@Inject
	ClientPropertiesUtil clientPropUtil;
	
	@Inject
	CVSessionContext sessionContext;

	private static Logger logger = LoggerFactory.getLogger(DownloadController.class);

	private static final String PREVIEW_NOT_AVAILABLE = "Preview not available";
	private static final String PREVIEW_RIGHTS_MISSING = "User does not have compliance OR end user search rights";
	private static final String PREVIEW_ERROR_PREFIX = "PREVIEW_CV_ERROR_";

	/**
	 * Moves a trailing version tag in front of the extension. For version 3, "report.txt(3)" or
	 * "report.txt (3)" becomes "report(3).txt", since the remainder is trimmed. A null version, a
	 * name not ending in "(3)", or a name with no dot after the tag is removed all return the name
	 * unchanged.
	 */
	private String fixedVersionFileName(String displayName, Integer version) {
		if(version != null) {
			String versionString = "("+version+")";
			if(displayName.endsWith(versionString)) {

				String unversionedName = displayName.substring(0,displayName.length() - versionString.length()).trim();

				int dot = unversionedName.lastIndexOf('.');
				if(dot != -1) {
					String fileName = unversionedName.substring(0,dot);
					String fileExtension = unversionedName.substring(dot+1);

					return fileName + versionString + "." + fileExtension;
				}
			}
		}
		return displayName;
	}


	/**
	 * Builds a recall URL from the archive location (afId, afOffset), the original path and the
	 * object GUID. It sends the request through serverBroker and streams the reply body to the
	 * response in up to 5 MiB chunks. The download name comes from the name parameter, rewritten
	 * by fixedVersionFileName for version items.
	 */
	@RequestHandlerMethod(url = "downloadSearchedFile.do", requestMethod = RequestMethod.GET)
	@RespBody(contentType = RespBody.ContentType.PLAIN)
	public void downloadFSFile(@ReqParam String commCellNumb,
			@ReqParam String subclientId,
			@ReqParam String path, 
			@ReqParam String name, 
			@ReqParam Integer afId,
			@ReqParam Long   afOffset, 
			@ReqParam String objGuid, 
			@ReqParam Integer appType,
			@ReqParam(required = false, defaultVal="false") boolean isVersionItem,
			@ReqParam(required = false) Integer version,
			HttpServletRequest  req,  
			HttpServletResponse response) throws IOException {

		String fileName = name;
		if(isVersionItem) {
			fileName = fixedVersionFileName(fileName, version);
		}
		String commCellNumber = commCellNumb;
		
		// A missing or zero commcell number is sent as -1
        if(commCellNumber == null || commCellNumber.isEmpty() || commCellNumber.equalsIgnoreCase("0")) {
            commCellNumber = "-1";
        }


		// These fixed parts build the colon-separated stub, for example "2:-1:0:5:1024" for
		// commcell -1, afId 5 and offset 1024, before it is URL-safe Base64 encoded.
		final String stubVersion = "2";
		final String groupNumber = "0";
		final String delim = ":";

		//Create the stub info string 
		String stubInfoRaw = stubVersion + delim + commCellNumber + delim + groupNumber + delim + afId + delim + afOffset;

		// URL-safe Base64 encoding
		String stubInfoEncoded =  Base64.encodeForUrl(stubInfoRaw);
		
		// Path and object GUID are joined with "|" and encoded together into the single op
		// parameter.
		String origPathStringRaw =  path + "|" + objGuid;
		
		String origPathStringEncoded = Base64.encodeForUrl(origPathStringRaw);
		 
		// Each value goes through param, so it is URL-encoded; the ec flag below is appended as a
		// literal.
		StringBuilder url = new StringBuilder("Stream/Recall");
		url.append("?");
		url.append(param("at",Integer.toString(appType)));
		url.append("&").append(param("si",stubInfoEncoded));
		url.append("&").append(param("op",origPathStringEncoded));
		
		// appId is only sent for a real subclient; null, empty and "0" are all left out.
		if(subclientId != null && !subclientId.isEmpty() && !subclientId.equals("0")) {
			url.append("&").append(param("appId", subclientId));
		} else {
			logger.debug("SubclientId is empty, not sending appId for recall");
		}

		if(isVersionItem) {
			url.append("&").append(param("vv","1"));
		}
		
		Integer ifs = 0; //TODO: Update to pass from json
		if(ifs != null && ifs > 0){
			url.append("&").append(param("ifs","1"));
		}
		url.append("&ec=1");

		logger.debug("Sending recall download request: " + url);

		RequestObject reqObj = RequestObject.get("/" + url.toString());

		
		// The stream is fetched before the try so that both catch blocks can close it before
		// rethrowing.
		ServletOutputStream outStream = response.getOutputStream();

		try {
			// Content type and disposition headers must be set before any body bytes are written,
			// because writing commits the response.
			response.setCharacterEncoding("UTF-8");
			response.setContentType(getMimeType(fileName));
			setDownloadFileHeaders(req, response, fileName);

            APIResponse entity = serverBroker.getResponse(reqObj, false);
            InputStream is = entity.getContent();
            Long length = entity.getContentLength();
            
            // Content-Length is only set when the server reported a length; otherwise the body is
            // sent without one.
            if(length != null) {
            	response.setHeader("Content-Length", String.valueOf(length));
            }

            final int BUFFER_SIZE = 5 * 1024 * 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            int readBytes = 0;

            logger.debug("Streaming Data to Client: " + length + " bytes");

            outStream.flush();

			// Each chunk is flushed at once, so the client receives data while the server is still
			// sending, and no more than one buffer is held in memory.
			while ((readBytes = is.read(buffer)) != -1) {
				outStream.write(buffer, 0, readBytes);
				outStream.flush();
                req.getSession(); // Heart Beat to Keep Session Active
			}

			outStream.close();
		} catch (ServerException se) {
			logger.error("Download failed for file " + fileName + " for appType " + appType);
			
			outStream.close();
			throw se;
		} catch (IOException ioe) {
			logger.error("Download failed for file " + fileName + " for appType " + appType);
			outStream.close();
			throw ioe;
		}
		logger.debug("Recall download request completed for file " + fileName + " for appType " + appType);
	}

	/**
	 * Queues a VM file download and returns the queue's response string. An empty result set
	 * returns "" without queueing anything. Otherwise the from/to time strings are parsed by
	 * cvUtil and stored on the parameter object before it is handed to downloadItemQueue.
	 */
	@RequestHandlerMethod(url = "downloadVmFiles.do", requestMethod = RequestMethod.POST)
	@RespBody(contentType = RespBody.ContentType.PLAIN)
	public String handleDownloadRequest(@ReqParamObject(objectType = ReqParamObject.ObjectType.JSON) DownloadParam downloadParam)
			throws IOException {
		String responseObj = "";

		List<BrowseData> dataResultSet = downloadParam.getDataResultSet();
		if (!dataResultSet.isEmpty()) {
			// Parse the From and To dates
			Integer fromTimeFormatted = cvUtil.parseDateTimeParam(downloadParam.getFromTime());
			Integer toTimeFormatted = cvUtil.parseDateTimeParam(downloadParam.getToTime());

			downloadParam.setFromTimeFormatted(fromTimeFormatted);
			downloadParam.setToTimeFormatted(toTimeFormatted);
			responseObj = downloadItemQueue.addDownloadItem(downloadParam);
		}
		return responseObj;
	}
	
	/**
	 * Delivers a prepared download for a batch GUID. The item is removed from the queue before
	 * streaming, so a second request for the same GUID finds nothing and only logs an error. Only
	 * the first result item is opened. For multi-file items its document id is replaced by the
	 * item's download id, so the open request points at that download. Failures from opening or
	 * streaming are rethrown as new ServerExceptions with fixed messages.
	 */
	@RequestHandlerMethod(url = "handleDownloadReady.do", requestMethod = RequestMethod.GET)
	public void handleDownloadReady(@ReqParam String batchGUID, HttpServletRequest req, HttpServletResponse res) throws IOException {
		if (downloadItemQueue.doesDownloadItemExist(batchGUID)) {
			DownloadItem downloadItem = downloadItemQueue.getDownloadItem(batchGUID);
			downloadItemQueue.removeDownloadItem(batchGUID);
			GResultItem resultItem = downloadItem.getResultItems().getResultItem().get(0);
			if( downloadItem.getMultiFile()) {
				if(!StringUtils.isEmpty(downloadItem.getDownloadId())) {
					resultItem.setDocumentId(downloadItem.getDownloadId());
				} else {
					logger.error("Download item empty for batch: " + batchGUID);
				}
			}
			OpenFileReq fileRequest = downloadService.createDownloadRequest(resultItem);
			OpenFileResp fileResponse;
			try {
				fileResponse = downloadService.startDownloadProcess(fileRequest);
			} catch(ServerException se) {
				throw new ServerException("Open File request failed for the download request", true);
			}
			try {
				streamResponseToClient(downloadItem, req, res, fileRequest, fileResponse);
			} catch(ServerException se) {
				logger.error("Error while streaming data back to the client.");
				throw new ServerException("Error while streaming data back to the client.", true);
			}
		} else {
			logger.error("No download items exist for batch: " + batchGUID);
		}
	}

	/**
	 * Writes the data carried by the open-file response, then keeps posting the request to
	 * /DownloadFile for further chunks until a response marks endFile. If downloadItem or
	 * fileResponse is null, it returns without writing or throwing. A first response without data,
	 * a missing chunk or an IOException all end in a ServerException.
	 */
	private void streamResponseToClient(DownloadItem downloadItem, HttpServletRequest req, HttpServletResponse res, OpenFileReq fileRequest, OpenFileResp fileResponse) throws IOException {
		boolean isFileDownloaded = false;
		String fileName = "";
		
		if(downloadItem != null && fileResponse != null)
		{
			if(fileResponse.getFileContent() != null && fileResponse.getFileContent().getData() != null)
			{
				// Setup File metadata
				fileName = fileResponse.getFileContent().getFileName();

				// Prefer the original file name passed in the request params
				if(!StringUtils.isEmpty(fileName))
				{
					// The original-file-name parameter only replaces the server's name when that
					// name is non-empty; an empty server name stays empty.
					List<CommonDataItem> fileParams = fileRequest.getFileParams();
					for(CommonDataItem cdi : fileParams)
					{
						if(cdi.getId().equals (eOpenFileParams.originalFileName.getEnumValue ()) )
						{
							fileName = cdi.getName();
							break;
						}
					}
				}

				try {
					logger.debug("Downlod file name: " + fileName);

					res.setCharacterEncoding("UTF-8");
					res.setContentType(getMimeType(fileName));
					setDownloadFileHeaders(req, res, fileName);
					// Content-Length is taken from the file size in the first response and covers
					// all chunks that follow.
					res.setHeader("Content-Length", Long.toString(fileResponse.getFileContent().getFileSize()));				

					ServletOutputStream outStream = res.getOutputStream();

					// open file response contains first set of the data,
					// Stream and send the data chunk to client 
					logger.debug("Streaming data to client " + fileResponse.getFileContent().getData().length + " bytes.");
					outStream.write(fileResponse.getFileContent().getData());
					outStream.flush();
					while(fileResponse.getFileContent().getEndFile() == false){
						// Update the request for next set of data
						// Streaming API will respond with new data chunk starting with offset
						fileRequest.setOffset(fileResponse.getFileContent().getOffset()+1);
						// Each follow-up request asks for the byte after the last one received; a
						// reply ending at offset 4095 leads to a request for offset 4096. It
						// reuses the request id the server returned.
						fileRequest.setRequestId(fileResponse.getFileContent().getRequestId());
						// Response logging is turned off for these chunk requests, so the file
						// data is not written to the log.
						RequestObject reqObj = RequestObject.post("/DownloadFile", fileRequest);
						reqObj.setResponseLoggingDisabled(true);
						fileResponse = serverBroker.getResponse(reqObj, OpenFileResp.class);

						// A reply without data stops the loop early; the check after the loop then
						// sees that reply and marks the download as failed.
						if(fileResponse != null && fileResponse.getFileContent() != null && fileResponse.getFileContent().getData() != null){
							// Stream and send the data chunk to client
							logger.debug("Streaming data to client " + fileResponse.getFileContent().getData().length + " bytes.");
							outStream.write(fileResponse.getFileContent().getData());
							outStream.flush();
						} else {
							logger.error("Error in reading the stream while making multiple calls");
							isFileDownloaded = false;
							break;
						}
					}
					logger.debug("Streaming to client completed");
					outStream.close();
					// Success is judged by the last reply only. A loop left through the break
					// above therefore yields false.
					isFileDownloaded = fileResponse != null && fileResponse.getFileContent() != null && fileResponse.getFileContent().getData() != null;
				} catch (IOException ioe) {
					logger.error("Error in creating stream ", ioe);
					isFileDownloaded = false;
				}
			}
			if(!isFileDownloaded) {
				logger.error("File download failed for: " + fileName);
				throw new ServerException("Error while streaming data back to the client.");
			} else {
				logger.debug("Successfully downloaded file: " + fileName);
			}
		}
	}

	/**
	 * IE user agents get private cache headers. IE and Chrome agents get a percent-encoded file
	 * name with "+" turned into "%20", so "my file.pdf" becomes "my%20file.pdf". Every other agent
	 * gets the name as MIME "Q"-encoded text.
	 */
	private void setDownloadFileHeaders(final HttpServletRequest req, final HttpServletResponse res, String fileName) throws UnsupportedEncodingException {
		boolean isInternetExplorer;
		String userAgent = req.getHeader("user-agent");

		if (!StringUtils.isEmpty(userAgent)) {
		   isInternetExplorer = userAgent.indexOf("MSIE") > -1;
		   if (isInternetExplorer) {
			   res.setHeader("Pragma", "Private");
			   res.setHeader("Cache-Control", "private, must-revalidate");
		   }
		}

		String alaRfc5987;

		if (userAgent != null && ((userAgent.indexOf("MSIE") > -1) || userAgent.indexOf("Chrome") > -1)) {
			alaRfc5987 = "attachment; filename=\"" + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20") + "\"";
		} else {
			alaRfc5987 = "attachment; filename=\"" + MimeUtility.encodeText(fileName, "utf-8", "Q") + "\"";
		}

		res.setHeader("Content-disposition", alaRfc5987);
	}

	/**
	 * Called when a restore job ends. The job-to-batch mapping is removed first, even when no
	 * batch is found. A failed power restore drops the item and returns a localized error;
	 * otherwise downloadService decides the error string, and any non-empty error also drops the
	 * item. The JSON reply uses the item read before removal, so it still reports its flags. An
	 * unknown batch yields "".
	 */
	@RequestHandlerMethod(url = "downloadJobCompletionHandler.do", requestMethod = RequestMethod.POST)
	@RespBody(contentType = RespBody.ContentType.PLAIN)
	public String downloadJobCompletionHandler(@ReqParam Integer jobId, @ReqParam String status) {
		String batchGUID = downloadItemQueue.getJobToBatchMap().get(jobId);
		String errorString = "";
		downloadItemQueue.removeJobToBatchMap(jobId);
		
		if(StringUtils.isEmpty(batchGUID))
		{
			logger.error("Download batch not found for jobId: " + jobId);
		}
		
		if(!StringUtils.isEmpty(batchGUID) && downloadItemQueue.doesDownloadItemExist(batchGUID))
		{
			DownloadItem downloadItem = downloadItemQueue.getDownloadItem(batchGUID);
			// If the power restore job failed, remove the pending download data.
			if(downloadService.didPowerRestoreFail(status))
			{	
				downloadItemQueue.removeDownloadItem(batchGUID);
				logger.error("Power restore failed for jobId: " + jobId);
				errorString = clientPropUtil.localizeWithClientBundle("error.downloadFailed", "localization.vmManagementJs", sessionContext.getLocale());
			} else {
				errorString = downloadService.jobCompletionHandler(batchGUID, downloadItem);
			}
			
			if(!StringUtils.isEmpty(errorString)) {
				downloadItemQueue.removeDownloadItem(batchGUID);
			}
			JSONObject jObject = new JSONObject();
			try {
				jObject.put("downloadComplete", downloadItem.getDownloadComplete());
				jObject.put("batchGUID", batchGUID);
				jObject.put("multiFile", downloadItem.getMultiFile());
				jObject.put("errorString", errorString);
			} catch (JSONException je) {
				throw new ServerException(je);
			}
			return jObject.toString();
		}
		else
		{
			logger.error("No download items exist for Batch: " + batchGUID);
		}
		return "";
	}
	
	/**
	 * Polling endpoint for a batch. It asks downloadService for the multi-file status and removes
	 * the item from the queue when an error comes back. It returns downloadComplete, batchGUID and
	 * errorString as JSON, or "" when the batch is not queued.
	 */
	@RequestHandlerMethod(url = "getFileDownloadStatus.do", requestMethod = RequestMethod.POST)
	@RespBody(contentType = RespBody.ContentType.PLAIN)
	public String getFileDownloadStatus(@ReqParam String batchGUID) {
		if (downloadItemQueue.doesDownloadItemExist(batchGUID)) {
			DownloadItem downloadItem = downloadItemQueue.getDownloadItem(batchGUID);
			logger.debug("Polling request for batch: " + batchGUID);
			
			String errorString = downloadService.checkDownloadStatusForMultiFile(downloadItem);
			if(!StringUtils.isEmpty(errorString)) {
				downloadItemQueue.removeDownloadItem(batchGUID);
			}
			
			JSONObject jObject = new JSONObject();
			try {
				jObject.put("downloadComplete", downloadItem.getDownloadComplete());
				jObject.put("batchGUID", batchGUID);
				jObject.put("errorString", errorString);
			} catch (JSONException je) {
				throw new ServerException(je);
			}
			return jObject.toString();
		} else {
			logger.error("No download items exist for Batch: " + batchGUID);
		}
		return "";
	}
	
	/**
	 * Parses the JSON with Gson and serializes the result again. It throws unless the output
	 * matches the input text exactly, so extra fields, different key order or extra whitespace are
	 * rejected. HTML escaping is disabled so characters such as "<" are written back as-is and do
	 * not break the comparison.
	 */
	private <T extends Serializable> T getObjectFromString(String inputStr, Class<T>  type) throws Exception {
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		T outputObject = gson.fromJson(inputStr, type);
		String json = gson.toJson(outputObject, type);
		if(!json.equals(inputStr)){
			throw new Exception("Cannot serialize properly - Actual" +json+", Expected - "  + inputStr );
		}		
		return outputObject;
	}		
	
	/**
	 * Only the filters of the parsed PreviewFilter are copied into a new CVSearchFilter. Any
	 * exception, including a failed round trip, is returned as the response text instead of being
	 * thrown.
	 */
	@RequestHandlerMethod(url = "getFSPreview.do", requestMethod = RequestMethod.POST)
	@RespBody(contentType = RespBody.ContentType.PLAIN)
	public String getPreview( @ReqParam String cvSearchFilterString )throws Exception
	{		
		try {
			PreviewFilter previewFilter=   getObjectFromString(cvSearchFilterString,  PreviewFilter.class );
			final CVSearchFilter filter= new CVSearchFilter();
			filter.setFilters( previewFilter.getFilters());			
			return downloadService.getFSPreview( filter );				
		} catch( Exception e ) {
			return  e.getMessage();
		}				
	}

	/**
	 * Each non-null parameter is URL-encoded and appended to a GetDocThumbnail query with mode=1;
	 * getFullImage is added only for the exact string "true". The whole reply is read into memory
	 * before anything is written. An empty reply or any exception ends the call with no body
	 * written.
	 */
	@RequestHandlerMethod(url = "getFSThumbnail.do", requestMethod = RequestMethod.GET)
	public void getThumbnail(@ReqParam String guid, @ReqParam String apid, @ReqParam String ccid, @ReqParam String afid, @ReqParam String afOffset, @ReqParam String fileName,
			@ReqParam String fullImage, @ReqParam String extension, HttpServletResponse response) throws Exception {
	
		CVConfig cvConfig = CVCoreUtil.lookup(CVConfig.class);
    	final String api =
    			"/GetDocThumbnail/?mode=1"
    			+ (guid == null ? "" : "&docid=" + CVCoreUtil.encodeUriComponent(guid))
    			+ (apid == null ? "" : "&apid=" + CVCoreUtil.encodeUriComponent(apid))
    			+ (ccid == null ? "" : "&ccid=" + CVCoreUtil.encodeUriComponent(ccid))
    			+ (afid == null ? "" : "&afid=" + CVCoreUtil.encodeUriComponent(afid))
    			+ ("true".equals(fullImage) ? "&getFullImage=true" : "")
    			+ (afOffset == null ? "" : "&afOffset=" + CVCoreUtil.encodeUriComponent(afOffset))
    			+ (fileName == null ? "" : "&docUrl=" + CVCoreUtil.encodeUriComponent(fileName));
    	
        final RequestObject reqObj = RequestObject.get(api);
        
		APIResponse entity;
		byte[] data;
		response.setContentType("image/png");
		try {
			
			entity = serverBroker.getResponse(reqObj, false);
            InputStream is = entity.getContent();
            
			byte[] b = new byte[5 * 1024 * 1024];
			int readBytes = 0;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((readBytes = is.read(b)) != -1) {
				bos.write(b, 0, readBytes);
			}
			bos.close();
			data = bos.toByteArray();
			if (data.length == 0) {
				return;
			} else if (data.length > 0) {
				Integer maxAge = cvConfig.getCacheMaxAge();
				response.setHeader("Cache-Control", "max-age=" + maxAge);
				response.setHeader("Pragma", "cache");
				// maxAge is in seconds, so 3600 gives an Expires time 3,600,000 ms from now.
				response.setDateHeader("Expires", System.currentTimeMillis() + maxAge * 1000L);
			}
		} catch (Exception e) {
			logger.error("handleGetThumbnail failed: " + e);
			return;
		}
		// The extension must be alphanumeric before it becomes part of the content type. "jpg" and
		// "jpeg" map to image/jpeg, and any other extension gives image/<extension>.
		if (fullImage != null && fullImage.equals("true") && extension != null && extension.length() > 0
				&& StringUtils.isAlphanumeric(extension)) {
			// full image format is based on extension
			if (extension.equals("jpg") || extension.equals("jpeg"))
				response.setContentType("image/jpeg");
			else
				response.setContentType("image/" + extension);
		} else {
			// thumbnail is a png image
			response.setContentType("image/png");
		}

		response.getOutputStream().write(data);
	}
	
	/**
	 * Lists the file paths of every queued download as one string, each followed by ", ", together
	 * with a flag that is false when the queue is empty.
	 */
	@RequestHandlerMethod(url = "getCurrentDownloads.do", requestMethod = RequestMethod.GET)
	@RespBody(contentType = RespBody.ContentType.PLAIN)
	public String getCurrentDownloads(){
		boolean downloadsProcessing = true;
		
		if(downloadItemQueue.getDownloadItemsList().size() == 0)
		{
			logger.debug("No items are currently downloading");
			downloadsProcessing = false;
		}
		
		StringBuilder fileList = new StringBuilder();
		
		if(downloadsProcessing) {
			for (String batchGUID : downloadItemQueue.getDownloadItemsList().keySet()) {
				DownloadItem downloadItem = downloadItemQueue.getDownloadItem(batchGUID);
				
				// Get VM name for correcting display names for current downloads, this is returned as vm client GUID
				String vmName = "";
				if(downloadItem.getvmGUID() != null) {
					VMStatusInfoResp vmInfo = vmService.getVmDetails(downloadItem.getvmGUID());
					vmName = vmInfo.getVmStatusInfoList(false) != null && vmInfo.getVmStatusInfoList().size() > 0 && vmInfo.getVmStatusInfoList().get(0).getClient(false) != null ? vmInfo.getVmStatusInfoList().get(0).getClient().getClientName() : "";
				}
				
				// Collect display paths from the result items
				for(GResultItem resultItem: downloadItem.getResultItems().getResultItem())
				{
					//replace the client GUID with client name.
					String filePath = resultItem.getFilePath();
					if(!StringUtils.isEmpty(vmName)) {
						// The search for the first backslash starts at index 1, so a leading
						// backslash is skipped. With vm name "vm1", both "guid\C\f.txt" and
						// "\guid\C\f.txt" become "vm1\C\f.txt".
						int index = filePath.indexOf("\\", 1);
						filePath = vmName + filePath.substring(index);
					}
					
					fileList.append(filePath).append(", ");
				}
			}
		}
		
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("downloadsProcessing", downloadsProcessing);
			jObject.put("downloadItems", fileList);
		} catch (JSONException je) {
			throw new ServerException(je);
		}
		return jObject.toString();
	}

	/**
	 * Tries the platform file-type probe first and falls back to a guess from the file name. Any
	 * name ending in "mp4" is forced to video/mp4, even without a dot. A type still missing, or an
	 * exception during lookup, gives application/octet-stream.
	 */
	private String getMimeType(String fileName) {
		String type = null;
		try {
			type = Files.probeContentType(Paths.get(fileName));

			// Fall back to guessing the content type from the file name
			if(type == null || type.isEmpty()){
				type = URLConnection.guessContentTypeFromName(fileName);
			}
			if(fileName.endsWith("mp4")){
				type = "video/mp4";
			}
			logger.debug("FileType is: " + type + " for FileName: " + fileName);
			if (type == null || type.isEmpty()) {
				type = "application/octet-stream";
			}
		} catch (Exception e) {
			logger.error("Lookup for mime type from file name failed. Defaulting to application/octet-stream");
			type = "application/octet-stream";
		}
		return type;
	}

	/**
	 * Returns "name=value" with the value UTF-8 URL-encoded, so spaces become "+"; param("at",
	 * "4") gives "at=4". UTF-8 is always supported, so the empty-string fallback is not reached in
	 * practice.
	 */
	private String param(String name, String value) {
		try {
			return name + "=" + URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

}
