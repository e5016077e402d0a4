/*
 * Runs a file browse on a virtual-server entity. idaBrowse loads the node entity by type and
 * numeric id, sets application 106 when it comes back unset, and hands off to
 * getVSABrowseResponse. That method writes browse settings into the caller's options map, changing
 * it in place, then builds the request from the map, posts it to /DoBrowse, checks the reply for
 * errors and turns it into a new result map. The overrides give the inherited browse code its
 * contains field and keyword maps.
 */
package telnerex.web.vsa;

import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.msgs.web.databrowse.BrowseOperation;
import telnerex.msgs.web.databrowse.BrowseResponseList;
import telnerex.msgs.web.databrowse.FilteredBrowseField;
import telnerex.msgs.web.databrowse.itemType;
import telnerex.web.browse.BrowseService;
import telnerex.web.browse.MetadataSearchHelper;
import telnerex.web.config.CVSessionContext;
import telnerex.web.core.net.RequestObject;
import telnerex.web.util.ClientPropertiesUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class VSABrowseService extends BrowseService {

	@Inject
	private MetadataSearchHelper metaDataSearchHelper; 
	@Inject
	CVSessionContext sessionContext;
	@Inject
	ClientPropertiesUtil clientPropUtil;
	
	/**
	 * entityId must be a decimal integer because it is parsed first; a subclient whose application
	 * id is 0 also takes that id as its subclient id, e.g. SUBCLIENT_ENTITY with id "12" gives
	 * application 106 and subclient 12.
	 */
	public Map<String, Object> idaBrowse(String entityId, String entityType, Map<String, Object> options) {
		GenericEntity entity = entityService.getNodeEntity(entityType, Integer.parseInt(entityId));
		
		if (entity.getApplicationId() == 0) {
			entity.setApplicationId(106); //Virtual Server
			if (entityType.equals("SUBCLIENT_ENTITY") && StringUtils.isNotEmpty(entityId)) 
				entity.setSubclientId(Integer.parseInt(entityId));
		}
		return getVSABrowseResponse(entity, options);
	}
	
	private Map<String, Object> getVSABrowseResponse(GenericEntity entity, Map<String, Object> options) {
		StringBuilder url = new StringBuilder();
		url.append("/DoBrowse");
		String path = (String)options.get("path");
		// A root-node path becomes a single backslash, so the mode choice below and
		// fixBrowseAnomalies see one form of the root path.
		Boolean IsRootNodeBrowse = isRootNodeBrowse(path);
		if (IsRootNodeBrowse) path = "\\";

		if (path.equals("\\"))
			options.put("mode", 4);
		else 
			options.put("mode", 6);
		
		String keywords = (String)options.get("keywords");
		options.put("fileOrFolder", itemType.FILE.toString());
		options.put("app", 106);
		// When the keywords hold the localized include-folders token, the token is cut out, e.g.
		// "report<token>" becomes "report", and the browse widens from files to files and folders.
		if (keywords != null)  {
			String includeFoldersLocalized = clientPropUtil.localizeWithClientBundle("fs.keyword.includeFoldersTrue", 
					   "localization.search", sessionContext.getLocale(),
					   new Object[]{true});
			boolean includeFolders = keywords.indexOf(includeFoldersLocalized) !=-1;
			if (includeFolders) {
				keywords = keywords.replace(includeFoldersLocalized, "");
				options.put("includeFolders", true);
				options.put("keywords", keywords);
				options.put("fileOrFolder", itemType.FILEFOLDER.toString());
			}
		}
		options.put("skipIndexRestore", false);
		options.put("restoreIndex", true);
		options.put("browseOperationType", BrowseOperation.Browse);
		// Every options entry must be set before this line, since the request body is built from
		// the map here.
		RequestObject ro = RequestObject.post(url.toString(), createBrowseRequest(entity, options));
		BrowseResponseList resp = serverBroker.getResponse(ro, BrowseResponseList.class);
		checkAndthrowError(resp, entity.getClientId(), entity.getClientName());
		Map<String, Object> retValue = new HashMap<>();
		fixBrowseAnomalies(path, resp, "vsFileBrowse");
		
		processSubClientBrowseResponse(resp, retValue, 106, IsRootNodeBrowse, 0);
		
		return retValue;
	}
	
	protected FilteredBrowseField getContainsField() {
		return FilteredBrowseField.FileName;
	}
	@Override
	protected Map<String, FilteredBrowseField> getKeywordFieldMap() {
		return metaDataSearchHelper.getVsaFieldMap();
	}

	@Override
	protected Map<String, String> getSearchKeywordMap() {
		return metaDataSearchHelper.getVsaSearchKeywordMap();
	}

}
