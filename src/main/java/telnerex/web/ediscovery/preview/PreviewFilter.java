package telnerex.web.ediscovery.preview;

import java.io.Serializable;
import java.util.List;

import telnerex.msgs.web.DM2ContentIndexing.SearchFilter;

/** The browser's preview request: the filters that pick the document. */
public class PreviewFilter implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<SearchFilter> filters;

	public List<SearchFilter> getFilters() {
		return filters;
	}
}
