/*
 * Extends VMInventoryInfo with one ESX host name, read and written through a plain getter and
 * setter.
 */
package telnerex.web.vsa.model;

import telnerex.msgs.web.EVGui.VMInventoryInfo;

public class VsaInventoryInfoWrapper extends VMInventoryInfo {
	private String esxHost;

	public String getEsxHost() {
		return esxHost;
	}

	public void setEsxHost(String esxHost) {
		this.esxHost = esxHost;
	}
}
