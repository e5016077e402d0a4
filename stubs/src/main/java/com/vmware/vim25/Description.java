/* Stand-in of the vCenter SDK type (only the members the project calls). */
package com.vmware.vim25;

public class Description {
	private String label;
	private String summary;

	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
}
