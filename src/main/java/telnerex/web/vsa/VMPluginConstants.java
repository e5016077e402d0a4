/*
 * Holds the string constants for the plugin registration, download and SAML metadata code. The
 * plain names serve version 1 and the names ending in 67 serve every other version. Some paths
 * here are built from other constants when the interface is initialised.
 */
package telnerex.web.vsa;

public interface VMPluginConstants {
    // Plugin details SE
    public static final String key = "telnerex.vwebvsphereplugin";
    public static final String key67 = "com.telnerex.commandcenter";
    public static final String name = "vwebvsphereplugin";
    public static final String name67 = "Telnerex";
    public static final String summary = "Telnerex Admin Console";
    public static final String summary67 = "Telnerex command center";
    public static final String company = "Telnerex";

    // SE related constants
    public static final String pluginLocation = "/downloadVMPlugin.do";
    public static final String pluginLocation67 = "/downloadVMPlugin67.do";
    public static final String pluginSuffix = "-vspherePlugin";
    public static final String secureProtocol = "https://";
    public static final String protocol = "http://";
    public static final String securePort = "443";
    public static final String port = "80";
    public static final String pluginContext = "/vsphere";
    public static final String pluginContext67 = "/commandcenter";
    public static final String idpContextSuffix = "/websso/SAML2/Metadata/vsphere.local";
    public static final String metaDataPrefixStr = "<EntityDescriptor";
    /**
     * The value is <EntityDescriptor followed by the md and ds namespace declarations in double
     * quotes; the '"' chars join the String as plain quote marks.
     */
    public static final String metaDataPrefixStrReplacement = metaDataPrefixStr + " xmlns:md=" + '"' + "urn:oasis:names:tc:SAML:2.0:metadata" + '"' + " xmlns:ds=" + '"' + "http://www.w3.org/2000/09/xmldsig#" + '"';
    // <([//]?)([A-Za-z]*)([ >]{1})
    public static final String metaDataTagRegex = "<([//]?)([A-Za-z]*)([ >]{1})";
    // <$1md:$2$3
    public static final String metaDataTagRegexReplacement = "<$1md:$2$3";
    public static final String sigVerifyCheck = "Enable signature verification";
    public static final String webAppType = "webAppType";

    // Plugin Files constants
    public static final String pluginClassPath = "vsphere-plugin/";
    /**
     * The download handlers read <hostName>.zip from pluginClassPath and pluginClassPath67
     * respectively.
     */
    public static final String pluginClassPath67 = "vsphere-plugin6.7/";
    public static final String pluginXML = "plugin-package.xml";
    public static final String pluginFiles = "plugins/";
    public static final String pluginWar = "vweb-vsphere-plugin.war";
    public static final String pluginWar67 = "commandcenter-ui.war";
    public static final String pluginJar = "vweb-vsphere-plugin-service.jar";
    public static final String pluginJar67 = "commandcenter-service.jar";
    public static final String gsonJar = "gson-2.3.1.jar";
    public static final String pluginJSPath = "resources/js/vweb.js";
    public static final String vcenterSdkContext = "/sdk";
    /**
     * JavaScript text defining vweb.properties with the keys app_base, app_key and app_host, whose
     * values are those same names in square brackets.
     */
    public static final String hostPropertiesJS = "var vweb={};vweb.properties={'app_base':'[app_base]','app_key':'[app_key]','app_host':'[app_host]'}";
    public static final String spMetaDataFile = "SPMetaData.xml";

    public static final String pathSeparator = "/";
    /**
     * Derived paths are joined without extra separators. For example, pluginWarPath is
     * vsphere-plugin/plugins/vweb-vsphere-plugin.war and pluginWarPath67 is
     * vsphere-plugin6.7/plugins/commandcenter-ui.war.
     */
    public static final String pluginFilesPath = pluginClassPath + pluginFiles;
    public static final String pluginWarPath = pluginFilesPath + pluginWar;
    public static final String pluginJarPath = pluginFilesPath + pluginJar;
    public static final String pluginXMLPath = pluginClassPath + pluginXML;
    public static final String pluginFilesPath67 = pluginClassPath67 + pluginFiles;
    public static final String pluginWarPath67 = pluginFilesPath67 + pluginWar67;
    public static final String pluginJarPath67 = pluginFilesPath67 + pluginJar67;
    /**
     * The gson jar path exists only under the 67 folder.
     */
    public static final String gsonJarPath = pluginFilesPath67 + gsonJar;
    public static final String pluginXMLPath67 = pluginClassPath67 + pluginXML;
    public static final String webConsoleGlobalParam = "WebConsoleURL";
    public static final String emptyPluginHost = "0";

    public static final String invalidCertificate = "Invalid SSL certificate";
    public static final String invalidHost = "HTTPS hostname wrong";
}
