/*
 * Each constant selects its own store in AppScopedAutoComplete.
 */
package telnerex.web.util;

public enum AutoCompleteType {
	Regions
}
