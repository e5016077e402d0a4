/*
 * Recovery settings for a replication group: a recovery point objective in minutes and a storage
 * policy. Both fields are boxed and stay null until set.
 */
package telnerex.web.vsa.model;

import telnerex.msgs.web.App.StoragePolicyInfoResp;

public class ReplicationGroupRecoveryOptions {

	private Integer rpoInMinutes;
	
	private StoragePolicyInfoResp storage;

	public Integer getRpoInMinutes() {
		return rpoInMinutes;
	}

	public void setRpoInMinutes(Integer rpoInMinutes) {
		this.rpoInMinutes = rpoInMinutes;
	}

	public StoragePolicyInfoResp getStorage() {
		return storage;
	}

	public void setStorage(StoragePolicyInfoResp storage) {
		this.storage = storage;
	}
	
	
	
}
