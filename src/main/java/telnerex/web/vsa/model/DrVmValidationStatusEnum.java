/*
 * Validation modes for DR VMs, each tied to a fixed integer code that getEnumValue returns.
 */
package telnerex.web.vsa.model;

public enum DrVmValidationStatusEnum {
	AsPerScheduleValidation(0),
	EnabledValidation(1),
	DisabledValidation(2);
	
	int value;
	
	private DrVmValidationStatusEnum(int enumVal){
		this.value = enumVal;
	}

	public int getEnumValue() {
		return value;
	}
}
