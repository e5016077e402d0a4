/*
 * Maps navigation areas to integer capability types. Several constants share one type; for
 * example, ALERTS, EVENTS and TRIGGEREDALERTS all use 18.
 */
package telnerex.web.vsa.model;

public enum NavCapability {
	SERVERS(2),
	VMS(31),
	JOBS(16),
	STORAGE(8),
	ALERTS(18),
	EVENTS(18),
	SETTINGS(1),
	USERS(9),
	SUBSCRIPTIONS(9),
	USERVMS(31),
	RESTORE_IN_PLACE(20),
	RESTORE_OUT_OF_PLACE(22),
	ADMIN(1),
	DASHBOARD(11),
	DEVICES(11),
	PROFILE(11),
	TRIGGEREDALERTS(18),
	STORAGEPOOL(8);

	    private final int capType;
	    
	    
	    private  NavCapability(int capType) {
	        this.capType = capType;
	    }


	    public int getCapType() {
	       return this.capType;
	    }
	    
	 
	    /**
	     * An instance method that ignores this. It scans values() in declaration order, so a
	     * shared type returns the first constant declared (18 gives ALERTS), and an unmatched type
	     * gives null.
	     */
	    public NavCapability getCapforType(int capType) {
	    	for (NavCapability navCap : NavCapability.values()) {
	    		if ( navCap.capType == capType) 
	    			return navCap;
	    	}
	    	return null;
	    }
	    
	    /**
	     * Matches the exact constant name, case-sensitively, and turns an unknown name into null;
	     * a null name still throws NullPointerException from valueOf.
	     */
	    public static NavCapability getNavCapability(String name) {
	    	try {
	    		return NavCapability.valueOf(name);
	    	}
	    	catch(IllegalArgumentException e) {
	    		return null;
	    	}
	    }
}
