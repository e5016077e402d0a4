/*
 * Replication group kinds, each tied to a fixed integer code that getEnumValue returns.
 */
package telnerex.web.vsa.model;

public enum ReplicationGroupType {
	STREAMING(0),
	DIRECT(1),
	CONTINUOUS(2);
	
	int value;
	
	private ReplicationGroupType(int enumVal){
		this.value = enumVal;
	}

	public int getEnumValue() {
		return value;
	}

}
