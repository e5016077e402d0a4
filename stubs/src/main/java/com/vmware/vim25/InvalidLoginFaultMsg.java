/* Stand-in of the vCenter SDK type (only the members the project calls). */
package com.vmware.vim25;

public class InvalidLoginFaultMsg extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidLoginFaultMsg(String message) {
		super(message);
	}
}
