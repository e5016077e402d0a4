package telnerex.web.model;

/** One installable package as the UI lists it: its install code, name and OS. */
public class PackageItem {
	private String code;
	private String name;
	private String osType;

	public PackageItem(String code, String name, String osType) {
		this.code = code;
		this.name = name;
		this.osType = osType;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getOsType() {
		return osType;
	}
}
