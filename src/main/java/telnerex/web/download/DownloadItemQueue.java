package telnerex.web.download;

import telnerex.msgs.web.DM2ContentIndexing.GResultItem;
import telnerex.msgs.web.DM2ContentIndexing.GResultItems;
import telnerex.msgs.web.databrowse.BrowseData;
import telnerex.web.core.net.ServerException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;
import javax.inject.Named;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * this is a queue of currently active download items.
 * it Manages the items downloaded by current user
 */
@Named("downloadItemQueue")
@SessionScoped
public class DownloadItemQueue implements Serializable {
	private static final long serialVersionUID = 1L;

	@Inject
	DownloadService downloadService;

	/**
	 *queue of downloadItems mapped by batchGUID.
	 */
	private Map<String, DownloadItem> downloadItemsList = new ConcurrentHashMap<>();

	/**
	 * mapping of job id to batchGUID.
	 */
	private Map<Integer, String> jobToBatchMap = new ConcurrentHashMap<>();
	
	/**
	 * Returns the live map; callers change the queue through it directly.
	 */
	public Map<String, DownloadItem> getDownloadItemsList() {
		return downloadItemsList;
	}

	public Map<Integer, String> getJobToBatchMap() {
		return jobToBatchMap;
	}

	/**
	 * Initiate download by calling appropriate download service based on app type.
	 * It is possible that the download items map is already populated but the jobs in the map to batch may not be present.
	 * @param downloadParam
	 * @return JSON status of the download
	 */
	public String addDownloadItem(
			DownloadParam downloadParam) {
		
		List<BrowseData> dataResultSet = downloadParam.getDataResultSet();
		Integer clientId = downloadParam.getClientId();
		String clientName = downloadParam.getClientName();
		String vmGUID = downloadParam.getVmGUID();
		Integer appType = downloadParam.getAppType();
		
		// A fresh key is made on every call, even when the item ends up not being stored.
		UUID batchGUID = UUID.randomUUID();
		
		DownloadItem downloadItem = new DownloadItem();
		String errorString = "";
		
		// appType must be non-null: comparing it with 106 below unboxes it, and a null Integer
		// throws NullPointerException.
		List<GResultItem> items = new ArrayList<GResultItem>();
		
		// 106 is the VM app type
		if (downloadParam.getAppType() == 106) {
			items = downloadService.getDownloadItems(vmGUID, dataResultSet);
			downloadItem.setvmGUID(vmGUID);
		} else {
			items = downloadService.getFSDownloadItems(clientId, clientName, dataResultSet, appType);
		}
		
		GResultItems resultItems = new GResultItems();
		resultItems.setResultItem(items);
		downloadItem.setResultItems(resultItems);
		
		downloadItem.setFromTime(downloadParam.getFromTimeFormatted());
		downloadItem.setToTime(downloadParam.getToTimeFormatted());
		downloadItem.setCopyPrecedence(downloadParam.getCopyPrecedence());

		// dataResultSet must be non-empty, or get(0) throws. A single selected directory also
		// counts as multi-file.
		if (dataResultSet.size() > 1 || dataResultSet.get(0).getFlags().getDirectory()) {
			downloadItem.setMultiFile(true);
		}

		// These flags are only ever set to true, so one matching selection is enough.
		for (BrowseData selection : dataResultSet) {
			if (selection.getFlags().getDirectory()) {
				downloadItem.setContainsFolder(true);
			}
			if (selection.getFlags().getHasExtents()) {
				downloadItem.setHasExtents(true);
			}
		}

		downloadItem.setRestoreDeletedFiles(downloadParam.isDownloadDeletedFiles());

		
		// All fields are set before this call because the item is handed to the service.
		// Afterwards, its jobId and downloadComplete decide whether it is stored.
		if (downloadItem.getMultiFile()) {
			errorString = downloadService.downloadMultipleFiles(downloadItem, appType, downloadParam.getBackupsetId());
		} else {
			errorString = downloadService.downloadSingleFile(downloadItem, appType, downloadParam.getBackupsetId());
		}


		// Store downloadItem in the queue only if we have gotten back a job id or download is complete
		if(downloadItem.getDownloadComplete() || downloadItem.getJobId() != null) {
			// An item with jobId 0 is still stored, but it gets no job mapping.
			getDownloadItemsList().put(batchGUID.toString(), downloadItem);
			
			if (downloadItem.getJobId() != null && downloadItem.getJobId() != 0 ) {
				addJobToBatchMap(downloadItem.getJobId(), batchGUID.toString());
			}
		}
		

		//Generate JSON object for status message
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("downloadComplete", downloadItem.getDownloadComplete());
			// A null or 0 jobId is sent as "", so this key holds either a number or a string.
			jObject.put("jobId", downloadItem.getJobId() != null && downloadItem.getJobId() != 0 ?downloadItem.getJobId():"");
			// Empty exactly when the item was not stored, so a non-empty GUID can always be looked
			// up with getDownloadItem.
			jObject.put("batchGUID", !downloadItem.getDownloadComplete() && downloadItem.getJobId() == null ? "":batchGUID.toString());
			jObject.put("multiFile", downloadItem.getMultiFile());
			jObject.put("errorString", errorString);
		} catch (JSONException je) {
			throw new ServerException(je);
		}
		return jObject.toString();
	}

	
	/**
	 * Remove download item
	 * @param guid
	 */
	public void removeDownloadItem(String guid){
		// The jobToBatchMap entry for the same job stays until removeJobToBatchMap is called.
		getDownloadItemsList().remove(guid);
	}


	/**
	 * get download item
	 * @param guid
	 * @return the download item, or null if none
	 */
	public DownloadItem getDownloadItem(String guid) {
		return getDownloadItemsList().get(guid);
	}
	
	/**
	 * check if download item exists
	 * @param guid
	 * @return
	 */
	public boolean doesDownloadItemExist(String guid) {
		return getDownloadItemsList().containsKey(guid);
	}
	
	/**
	 * Check if the job id is known to the queue so we know it should be monitored
	 * @param jobId
	 * @return
	 */
	public boolean doesJobExist(Integer jobId) {
		return getJobToBatchMap().containsKey(jobId);
	}
	/**
	 * add a job to the batch map so it can be monitored if necessary
	 * @param jobId
	 * @param batchGUID
	 */
	public void addJobToBatchMap(Integer jobId, String batchGUID) {
		// A second call for the same job replaces the earlier batch GUID.
		getJobToBatchMap().put(jobId, batchGUID);
	}
	
	/**
	 * get the corresponding batch guid
	 * @param jobId
	 * @return
	 */
	public String getBatchForJob(Integer jobId) {
		return getJobToBatchMap().get(jobId);
	}
	
	/**
	 * remove from job to batch map when the job is complete
	 * @param jobId
	 */
	public void removeJobToBatchMap(Integer jobId) {
		getJobToBatchMap().remove(jobId);
	}
}
