/* Stand-in of the vCenter SDK type (only the members the project calls). */
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class ExtensionResourceInfo {
	private String locale;
	private String module;
	private final List<KeyValue> data = new ArrayList<>();

	public void setLocale(String locale) { this.locale = locale; }
	public void setModule(String module) { this.module = module; }
	public List<KeyValue> getData() { return data; }
}
