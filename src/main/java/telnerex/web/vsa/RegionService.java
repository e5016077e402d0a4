/*
 * Loads a city-location CSV from the classpath and fills the Regions autocomplete store with
 * lowercase search keys at three levels: city with state and country, state with country, and
 * country alone. createRegionCsv must run first, since it is the only code here that puts entries
 * into that store. Every value it stores is a six-string array ordered geoname id, latitude,
 * longitude, country, state, city, and getLocationSuggestions reads that same layout back by
 * position.
 */
package telnerex.web.vsa;

import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvValidationException;

import telnerex.web.util.AppScopedAutoComplete;
import telnerex.web.util.AutoCompleteType;

import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.servlet.ServletException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApplicationScoped
public class RegionService implements Serializable{
	@Inject
	private AppScopedAutoComplete appScopedAutoComplete;
	
	private static Logger logger = LoggerFactory.getLogger(RegionService.class);
	private static final String CSV_FILE_PATH = "GeoLite2-City-Locations-en.csv";
	
	/**
	 * The whole file is read into memory. The first row goes under the key "header" and each later
	 * row under its first column, so a repeated first-column value keeps only the last such row.
	 * The resource path is URL-decoded, for example %20 back to a space, and opened with
	 * FileReader, so it must resolve to a plain file on disk. On a read or CSV validation error
	 * this logs and returns whatever rows were read before the failure, which may be none.
	 */
	private HashMap<String, String[]> CSVtoHashMap() {
		HashMap<String, String[]> regionInfoHash = new HashMap<>();
		URL url = getClass().getClassLoader().getResource(CSV_FILE_PATH);
		try {
			String filePath = URLDecoder.decode(url.getFile(), "UTF-8");
			CSVReader reader = new CSVReader(new FileReader(filePath, StandardCharsets.UTF_8));
			String[] nextLine = reader.readNext();
			regionInfoHash.put("header", nextLine);
			while((nextLine = reader.readNext()) != null) {
				String geocodeId = nextLine[0];
				regionInfoHash.put(geocodeId, nextLine);
			}
			reader.close();
		} catch (IOException e) {
			logger.error("Unable to read csv file");
		} catch (CsvValidationException e) {
			logger.error("Unable to form hash map from region csv file content");
		}
		return regionInfoHash;
	}
	
	/**
	 * Each match must be a six-element array as stored by createRegionCsv: indexes 3 to 5 become
	 * country, state and city, and indexes 0 to 2 become id, latitude and longitude. State-level
	 * entries carry an empty city, and country-level entries carry an empty state and city;
	 * setLocation keeps these as empty strings.
	 */
	public List<RegionInfo> getLocationSuggestions(String keyword){
		List<Object> returnedList = (List) appScopedAutoComplete.get(AutoCompleteType.Regions, keyword).collect(Collectors.toList());
		Iterator<Object> itr = returnedList.iterator();
		
		List<RegionInfo> regionList = new ArrayList<RegionInfo>();
		while(itr.hasNext() && returnedList.size()>0) {
			RegionInfo regionInfo = new RegionInfo();
			String[] region = (String[]) itr.next();
			regionInfo.setLocation(region[3], region[4], region[5]);
			regionInfo.setBlock(region[0], region[1], region[2]);
			regionList.add(regionInfo);
		}
		return regionList;
	}
	
	public void createRegionCsv() throws ServletException,IOException {
		HashMap<String,String[]> finalLocation = CSVtoHashMap();
		
		int geoIdIndex = 0;
		int latitudeIndex = 0;
		int longitudeIndex = 0;
		int countryIndex = 0;
		int stateIndex = 0;
		int cityIndex = 0;
		
		// Columns are located by header name, so their order in the file doesn't matter. A name
		// that isn't found leaves its index at 0.
		for(int i=0;i<finalLocation.get("header").length;i++) {
			switch(finalLocation.get("header")[i]) {
				case "geoname_id"	: geoIdIndex=i;
									break;
				
				case "latitude"		: latitudeIndex=i;
									break;
				
				case "longitude"	: longitudeIndex=i;
									break;
				
				case "country_name"		: countryIndex = i;
									break;
				
				case "subdivision_1_name"	: stateIndex = i;
									break;
				
				case "city_name"		: cityIndex = i;
									break;
			}
		}
		
		Iterator<Map.Entry<String, String[]>> entrySet = finalLocation.entrySet().iterator();
		HashMap<String,String> locationCombinationIndexes = new HashMap<String,String>();
		
		logger.debug("Inserting region keys into AutoComplete Trie");
		int trieInserts = 0;
		
		while(entrySet.hasNext()) {
			Map.Entry<String, String[]> mapElement = entrySet.next();
			if(mapElement.getKey()!="header") {
				String[] stringArray = mapElement.getValue();
				String city = stringArray[cityIndex];
				String state = stringArray[stateIndex];
				String country = stringArray[countryIndex];
				// For example, city "Lyon", state "Rhone", country "France" gives the keys "lyon
				// rhone france", "rhone france" and "france". An empty state leaves two spaces in
				// the city key and turns the state key into " france".
				String locationName = city.toLowerCase()+' '+state.toLowerCase()+' '+country.toLowerCase();
				String regionName = state.toLowerCase()+' '+country.toLowerCase();
				String countryName = country.toLowerCase();
				
				String[] strp = {stringArray[geoIdIndex],stringArray[latitudeIndex],stringArray[longitudeIndex],country,state,city};
				
				// locationCombinationIndexes lets each state key and each country key be inserted
				// only once. The first row to reach that key supplies its id and coordinates, and
				// because finalLocation is a HashMap, its iteration order, not file order, decides
				// which row that is.
				if(locationCombinationIndexes.get(regionName)==null) {
					locationCombinationIndexes.put(regionName, regionName);
					String[] regionStrp = new String[] {stringArray[geoIdIndex],stringArray[latitudeIndex],stringArray[longitudeIndex],country,state,""};
					appScopedAutoComplete.put(AutoCompleteType.Regions, regionName, regionStrp);
					// Only state-level inserts are counted, so the progress and total log messages
					// leave out city and country keys.
					trieInserts++;
					if (trieInserts%10000 == 0) {
						logger.trace("AutoComplete Trie progress: " + trieInserts + " region keys inserted");
					}
				}
				if(locationCombinationIndexes.get(countryName)==null) { 
					locationCombinationIndexes.put(countryName, countryName);
					String[] countryStrp = new String[] {stringArray[geoIdIndex],stringArray[latitudeIndex],stringArray[longitudeIndex],country,"",""};
					appScopedAutoComplete.put(AutoCompleteType.Regions, countryName, countryStrp);
				}
				appScopedAutoComplete.put(AutoCompleteType.Regions, locationName, strp);
			}
		}
		logger.debug("Total region keys inserted into AutoComplete Trie: " + trieInserts);
	}
}
