/*
 * Reads packages.json once, at construction, into a list of entries. Lookups by install code, or
 * by application id and OS, scan that list in file order. Each match becomes a new
 * PackageInformation through toPackage, which keeps only the component id, name and OS type.
 */
package telnerex.web.util;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.enterprise.context.ApplicationScoped;

import com.google.gson.Gson;

import telnerex.msgs.web.CVInstallManager.PackageInformation;
import telnerex.web.model.PackageItem;

/** Maps install codes and application ids to the packages of packages.json; each call hands out new objects. */
@ApplicationScoped
public class PackageUtil {

	private static class Entry {
		String code;
		int componentId;
		String componentName;
		String osType;
		Integer appId;
	}

	private final List<Entry> entries = new ArrayList<>();

	public PackageUtil() {
		// A missing resource, an unreadable resource or bad JSON fails construction with
		// IllegalStateException.
		try (Reader in = new InputStreamReader(PackageUtil.class.getResourceAsStream("/packages.json"), StandardCharsets.UTF_8)) {
			for (Entry e : new Gson().fromJson(in, Entry[].class)) {
				entries.add(e);
			}
		} catch (Exception e) {
			throw new IllegalStateException("packages.json not readable", e);
		}
	}

	public List<PackageInformation> getPackagesForCode(String code) {
		List<PackageInformation> packages = new ArrayList<>();
		for (Entry e : entries) {
			// Only the query is trimmed, and case is ignored, so " ab " matches an entry coded
			// "AB". The code must not be null.
			if (e.code.equalsIgnoreCase(code.trim())) {
				packages.add(toPackage(e));
			}
		}
		return packages;
	}

	public List<PackageInformation> getPackagesForCodes(String[] codes) {
		List<PackageInformation> packages = new ArrayList<>();
		for (String code : codes) {
			packages.addAll(getPackagesForCode(code));
		}
		return packages;
	}

	public Collection<PackageInformation> getPackageInfo(int appId, String osType) {
		boolean windows = "windows".equalsIgnoreCase(osType);
		List<PackageInformation> packages = new ArrayList<>();
		for (Entry e : entries) {
			// OS matching is only Windows versus not Windows: asking for "linux" also returns
			// entries with any other osType or with none. Entries without an appId never match.
			if (e.appId != null && e.appId == appId && windows == "windows".equalsIgnoreCase(e.osType)) {
				packages.add(toPackage(e));
			}
		}
		return packages;
	}

	public Collection<PackageItem> getSupportedPackagesList() {
		List<PackageItem> items = new ArrayList<>();
		for (Entry e : entries) {
			items.add(new PackageItem(e.code, e.componentName, e.osType));
		}
		return items;
	}

	private static PackageInformation toPackage(Entry e) {
		PackageInformation pi = new PackageInformation();
		pi.setComponentId(e.componentId);
		pi.setComponentName(e.componentName);
		// Every package is marked client-side and license-consuming, whatever the entry holds.
		pi.setClientSidePackage(true);
		pi.setConsumeLicense(true);
		pi.setOsType(e.osType);
		return pi;
	}
}
