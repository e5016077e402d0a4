package telnerex.web.browse;

import java.util.Map;

import javax.enterprise.context.ApplicationScoped;

import telnerex.msgs.web.databrowse.FilteredBrowseField;

/** The keywords a search of backed-up VM files understands ("name:x", "path:x") and their other spellings. */
@ApplicationScoped
public class MetadataSearchHelper {
	private static final Map<String, FilteredBrowseField> VSA_FIELDS = Map.of("name", FilteredBrowseField.FileName,
			"path", FilteredBrowseField.Path);
	private static final Map<String, String> VSA_KEYWORDS = Map.of("file", "name", "filename", "name", "folder", "path");

	public Map<String, FilteredBrowseField> getVsaFieldMap() {
		return VSA_FIELDS;
	}

	public Map<String, String> getVsaSearchKeywordMap() {
		return VSA_KEYWORDS;
	}
}
