/*
 * Holds one place's geoname id, coordinates, and country, state and city names as strings, each of
 * which starts null until a setter or the copy constructor fills it.
 */
package telnerex.web.vsa;

/**
 * Class to represent the structured region information read from the region CSV file
 */

public class RegionInfo {
	String 				geonameId = null;		// in case we want to uniquely identify this location directly - we have it.
	String 				latitude = null;
	String 				longitude = null;
	String				country = null;
	String				state = null;
	String				city = null;
		
	public RegionInfo() {
	}
	
	/**
	 * Each non-null argument is copied into a new String. A null argument leaves that field
	 * unchanged, so this method can add values but can never clear them.
	 */
	public void setLocation(String country, String state, String city) {
		if (country != null) {
			this.country = new String(country);
		}
		if (state != null) {
			this.state = new String(state);
		}
		if (city != null) {
			this.city = new String(city);
		}
	}
	
	/**
	 * This follows the same null rule as setLocation: a null argument keeps the old value.
	 */
	public void setBlock(String geoId, String latitude, String longitude) {
		if (geoId != null) {
			this.geonameId = new String(geoId);
		}
		if (latitude != null) {
			this.latitude = new String(latitude);
		}
		if (longitude != null) {
			this.longitude = new String(longitude);
		}
	}
	
	/**
	 * A null source leaves every field null. Otherwise each non-null field of the source is copied
	 * into a new String.
	 */
	public RegionInfo( RegionInfo obj ) {
		if( obj == null ) {return;}
		if( obj.geonameId != null ) { this.geonameId = new String( obj.geonameId ); }
		if( obj.latitude != null ) { this.latitude = new String( obj.latitude ); }
		if( obj.longitude != null ) { this.longitude = new String( obj.longitude );	}
		if( obj.country != null ) { this.country = new String( obj.country );	}
		if( obj.state != null ) { this.state = new String( obj.state	); }
		if( obj.city != null ) { this.city = new String( obj.city ); }
	}
};
