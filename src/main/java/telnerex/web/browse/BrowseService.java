/*
 * Turns browse options into a BrowseRequest, then checks, de-duplicates and flattens the backend's
 * BrowseResponseList. A caller builds the request with createBrowseRequest, sends it through the
 * injected broker, calls checkAndthrowError so an error code stops processing, runs
 * fixBrowseAnomalies to keep one result per path, and last maps the results with
 * processSubClientBrowseResponse. Subclasses steer search parsing by overriding the contains field
 * and the two keyword maps. Here both maps are empty, so every word searches the contains field.
 */
package telnerex.web.browse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.msgs.web.databrowse.BrowseOperation;
import telnerex.msgs.web.databrowse.BrowseQuery;
import telnerex.msgs.web.databrowse.BrowseRequest;
import telnerex.msgs.web.databrowse.BrowseResponse;
import telnerex.msgs.web.databrowse.BrowseResponseList;
import telnerex.msgs.web.databrowse.BrowseResult;
import telnerex.msgs.web.databrowse.FilteredBrowseField;
import telnerex.msgs.web.databrowse.itemType;
import telnerex.web.core.net.ServerBroker;
import telnerex.web.core.net.ServerException;
import telnerex.web.entity.EntityService;

/**
 * Browses backed-up data: builds the /DoBrowse request from the browse options, checks and tidies the reply and
 * turns it into the map the UI reads. Subclasses name the search keywords they understand.
 */
public class BrowseService {
	private static Logger logger = LoggerFactory.getLogger(BrowseService.class);

	@Inject
	protected EntityService entityService;
	@Inject
	protected ServerBroker serverBroker;

	/**
	 * Null, empty, "\" and "/" all mean the top level, and createBrowseRequest sends each of them
	 * as "\".
	 */
	protected Boolean isRootNodeBrowse(String path) {
		return path == null || path.isEmpty() || path.equals("\\") || path.equals("/");
	}

	/** Plain search words match this field; "keyword:value" words match the field their keyword names. */
	protected FilteredBrowseField getContainsField() {
		return FilteredBrowseField.Path;
	}

	protected Map<String, FilteredBrowseField> getKeywordFieldMap() {
		return Collections.emptyMap();
	}

	/**
	 * Maps other spellings of a keyword to the name getKeywordFieldMap knows; a key missing here
	 * is looked up as it is.
	 */
	protected Map<String, String> getSearchKeywordMap() {
		return Collections.emptyMap();
	}

	protected BrowseRequest createBrowseRequest(GenericEntity entity, Map<String, Object> options) {
		BrowseRequest req = new BrowseRequest();
		req.setEntity(entity);
		req.setOpType((BrowseOperation) options.get("browseOperationType"));
		String path = (String) options.get("path");
		req.setPath(isRootNodeBrowse(path) ? "\\" : path);
		req.setMode((Integer) options.get("mode"));
		req.setFileOrFolder(itemType.valueOf(String.valueOf(options.get("fileOrFolder"))));
		req.setSkipIndexRestore((Boolean) options.get("skipIndexRestore"));
		req.setRestoreIndex((Boolean) options.get("restoreIndex"));
		String keywords = (String) options.get("keywords");
		if (keywords != null) {
			// Splits on runs of whitespace; a blank string still yields one empty word, which the
			// check below skips. With the VSA maps, "report Folder:docs x:y" gives Path=report,
			// Path=docs (the key is lowercased to folder, then mapped to path) and Path="x:y". An
			// unknown key, or a colon in first place, keeps the whole word as a plain search.
			for (String word : keywords.trim().split("\\s+")) {
				if (word.isEmpty()) {
					continue;
				}
				int colon = word.indexOf(':');
				String key = colon > 0 ? word.substring(0, colon).toLowerCase() : null;
				FilteredBrowseField field = key == null ? null : getKeywordFieldMap().get(getSearchKeywordMap().getOrDefault(key, key));
				BrowseQuery query = new BrowseQuery();
				query.setField(field != null ? field : getContainsField());
				query.setValue(field != null ? word.substring(colon + 1) : word);
				req.getQueries().add(query);
			}
		}
		return req;
	}

	protected void checkAndthrowError(BrowseResponseList resp, Integer clientId, String clientName) {
		for (BrowseResponse r : resp.getBrowseResponses()) {
			// A null code counts as success; the first failing entry throws and later entries are
			// not checked.
			if (r.getErrorCode() != null && r.getErrorCode() != 0) {
				logger.error("Browse of client {} ({}) failed: {}", clientName, clientId, r.getErrorMessage());
				throw new ServerException(r.getErrorCode(), r.getErrorMessage(), true);
			}
		}
	}

	/** Each backup that holds an item lists it again: only the newest version of a path is kept. */
	protected void fixBrowseAnomalies(String path, BrowseResponseList resp, String browseType) {
		for (BrowseResponse r : resp.getBrowseResponses()) {
			// Keyed by path in first-seen order; a newer item replaces the value without moving
			// its place. Example: /a at 100, /b at 50, /a at 200 leaves [/a at 200, /b], and
			// totalItemsFound becomes 2.
			Map<String, BrowseResult> newest = new LinkedHashMap<>();
			for (BrowseResult item : r.getBrowseResult()) {
				BrowseResult seen = newest.get(item.getPath());
				// Only a strictly newer time replaces, so of two equal times the first one listed
				// wins.
				if (seen == null || time(item) > time(seen)) {
					newest.put(item.getPath(), item);
				}
			}
			logger.debug("{} of {}: {} items, {} after removing older versions", browseType, path, r.getBrowseResult().size(), newest.size());
			r.setBrowseResult(new ArrayList<>(newest.values()));
			r.setTotalItemsFound(newest.size());
		}
	}

	private static long time(BrowseResult item) {
		// A missing modification time sorts as 0, older than any dated version.
		return item.getModificationTime() == null ? 0 : item.getModificationTime();
	}

	/** Puts the items of one browse reply, from the given offset on, under "items", and their count under "totalCount". */
	protected void processSubClientBrowseResponse(BrowseResponseList resp, Map<String, Object> out, int appId, Boolean isRoot, int offset) {
		List<Map<String, Object>> items = new ArrayList<>();
		for (BrowseResponse r : resp.getBrowseResponses()) {
			// The offset skips that many results in each reply; an offset past the end is clamped
			// to the size, giving an empty slice.
			for (BrowseResult res : r.getBrowseResult().subList(Math.min(offset, r.getBrowseResult().size()), r.getBrowseResult().size())) {
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("name", res.getName());
				item.put("path", res.getPath());
				item.put("size", res.getSize());
				// At the root every item is labelled VM, whatever type the backend sent.
				item.put("type", isRoot ? "VM" : String.valueOf(res.getType()));
				item.put("modificationTime", res.getModificationTime());
				item.put("applicationId", appId);
				items.add(item);
			}
		}
		out.put("items", items);
		// The count is of the items added after the offset, summed over all replies, not the
		// backend's total.
		out.put("totalCount", items.size());
	}
}
