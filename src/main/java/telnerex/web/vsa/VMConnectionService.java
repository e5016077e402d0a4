/*
 * Connects to a vSphere vim25 web-service endpoint and registers, updates, finds or unregisters a
 * plugin extension there. setConnectionParams must run first to fill in the endpoint URL, the
 * credentials and the plugin download URL. connect then builds the SOAP port, logs in and caches
 * the extension manager that the extension methods need. Being request scoped, each HTTP request
 * gets its own instance, so this connection state lasts for one request only. The int version
 * argument picks the plain or the 67 key, name and summary (1 versus any other value), while the
 * string field version is the extension version sent to the server.
 */
package telnerex.web.vsa;

import com.vmware.vim25.Description;
import com.vmware.vim25.Extension;
import com.vmware.vim25.ExtensionClientInfo;
import com.vmware.vim25.ExtensionResourceInfo;
import com.vmware.vim25.KeyValue;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VimService;

import telnerex.web.config.CVSessionContext;
import telnerex.web.core.CVCoreUtil;
import telnerex.web.core.net.ServerException;
import telnerex.web.vsa.model.VspherePluginModel;

import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.BindingProvider;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RequestScoped
public class VMConnectionService {
    private static Logger logger = LoggerFactory.getLogger(VMConnectionService.class);

    /**
     * Shared by every instance; connect sets its type and value to the same fixed name on each
     * call before using it.
     */
    private static final ManagedObjectReference SVC_INST_REF = new ManagedObjectReference();
    private static final String SVC_INST_NAME = "ServiceInstance";
    private static final String SSL_SOCKET_FACTORY = "com.sun.xml.ws.transport.https.client.SSLSocketFactory";
    /**
     * Filled by connect. The extension methods need connect to have run first, since both this
     * reference and vimPort stay null until then.
     */
    private ManagedObjectReference extensionManager;

    private VimService vimService;

    private VimPortType vimPort;

    private ServiceContent serviceContent;

    private String url;

    private String userName;

    private String password;

    private String pluginUrl;

    private boolean isConnected = false;

    /**
     * Sent as both the client version and the extension version in registerExtension; replaced
     * through setVersion.
     */
    private String version = "1.0.0";

    @Inject
    CVSessionContext sessionContext;

    public void setConnectionParams(VspherePluginModel model) throws UnknownHostException {
        this.url = "https://" + model.getHostName() + "/sdk";
        this.userName = model.getUserName();
        this.password = model.getPassword();
        this.pluginUrl = VMPluginConstants.protocol + CVCoreUtil.getHostAddress() + ":" + VMPluginConstants.port + model.getContextPath() + (model.getVersion() == 1 ? VMPluginConstants.pluginLocation : VMPluginConstants.pluginLocation67) + "?hostName=" + model.getHostName();
    }

    /**
     * Returns true whenever it returns at all. A failure while fetching the service content or
     * logging in propagates as an exception and leaves isConnected false.
     */
    public boolean connect() throws Exception {

        SSLSocketFactory trustAll = null;
        // With trust-all off, the default hostname verifier is set on HttpsURLConnection. That is
        // a JVM-wide static setting, not one for this port only.
        if (sessionContext.isTrustAllCertificates()) {
            trustAll = trustAllHttpsCertificates();
        } else {
            HttpsURLConnection.setDefaultHostnameVerifier(SSLConnectionSocketFactory.getDefaultHostnameVerifier());
        }

        SVC_INST_REF.setType(SVC_INST_NAME);
        SVC_INST_REF.setValue(SVC_INST_NAME);

        vimService = new VimService();
        vimPort = vimService.getVimPort();
        Map<String, Object> ctxt = ((BindingProvider) vimPort).getRequestContext();
        ctxt.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, url);
        // Keeps the session cookie from login, so the later calls on the same port run as the
        // logged-in user.
        ctxt.put(BindingProvider.SESSION_MAINTAIN_PROPERTY, true);
        // The factory is handed to this port through the JAX-WS RI request-context property only
        // when trust-all was chosen.
        if (trustAll != null) {
            ctxt.put(SSL_SOCKET_FACTORY, trustAll);
        }

        // Service content has to be fetched before login because it supplies the session manager
        // reference.
        serviceContent = vimPort.retrieveServiceContent(SVC_INST_REF);
        vimPort.login(serviceContent.getSessionManager(), userName, password, null);
        isConnected = true;

        serviceContent.getPropertyCollector();
        // Cached for unregisterExtension, registerExtension and findExtension, which pass it on
        // every call.
        extensionManager = serviceContent.getExtensionManager();
        serviceContent.getRootFolder();

        return isConnected;
    }

    /**
     * This method Disconnects the user connection.
     */
    public void disconnect() throws Exception {
        // Logs out only after a successful login. The flag is cleared either way, so a second call
        // does nothing.
        if (isConnected) {
            vimPort.logout(serviceContent.getSessionManager());
        }
        isConnected = false;
    }

    /**
     * This method unregisters the extension
     */
    public void unregisterExtension(int version) throws Exception {
        // A version of 1 selects key and every other value selects key67. A missing extension is
        // reported as a ServerException instead of being ignored.
        String key = version == 1 ? VMPluginConstants.key : VMPluginConstants.key67 ;
        if (vimPort.findExtension(extensionManager, key) != null) {
            vimPort.unregisterExtension(extensionManager, key);
            logger.error("Plugin: " + key + " has been successfully un-registered.");
        } else {
            throw new ServerException("Plugin: " + key + " does NOT exist. No need to unregister it.");
        }
    }

    /**
     * This method registers or updates the extension with VC
     */
    public void registerExtension(boolean add, int version) throws Exception {
        // The int parameter shadows the version field: it picks the key, label and summary, while
        // this.version is the version string sent to the server.
        String key = version == 1 ? VMPluginConstants.key : VMPluginConstants.key67 ;
        // Only an add refuses a registered plugin: an update needs it registered.
        if (add && vimPort.findExtension(extensionManager, key) != null) {
            throw new ServerException("The plugin is already registered");
        } else {
            Extension nExt = new Extension();
            nExt.setKey(key);
            ExtensionClientInfo extClientInfo = new ExtensionClientInfo();
            extClientInfo.setVersion(this.version);
            Description description = new Description();
            description.setLabel(version == 1 ? VMPluginConstants.name : VMPluginConstants.name67);
            description.setSummary(version == 1 ? VMPluginConstants.summary : VMPluginConstants.summary67);
            extClientInfo.setDescription(description);

            extClientInfo.setCompany("Telnerex");

            extClientInfo.setType("vsphere-client-serenity");
            // Points at the download URL built by setConnectionParams; if that was never called,
            // the URL is null.
            extClientInfo.setUrl(pluginUrl);
            logger.warn("Setting plugin url to : "+ pluginUrl );
            nExt.getClient().add(extClientInfo);

            // English resources go here.
            ExtensionResourceInfo extResourceInfo_en=new ExtensionResourceInfo();
            // These two fixed en_US entries, with keys name and action, make up the whole resource
            // list.
            extResourceInfo_en.setLocale("en_US");
            extResourceInfo_en.setModule("name");
            KeyValue kv1=new KeyValue();
            kv1.setKey("name");
            kv1.setValue("test english name");
            KeyValue kv2=new KeyValue();
            kv2.setKey("action");
            kv2.setValue("test english action");
            extResourceInfo_en.getData().add(kv1);
            extResourceInfo_en.getData().add(kv2);
            nExt.getResourceList().add(extResourceInfo_en);

            nExt.setDescription(description);
            nExt.setVersion(this.version);

            // Setup the last heart beat time as right now.
            GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
            // The calendar holds the current instant in GMT, so the heartbeat timestamp is sent
            // with a zero offset.
            DatatypeFactory dtFactory = DatatypeFactory.newInstance();
            XMLGregorianCalendar xmlCalendar = dtFactory.newXMLGregorianCalendar(cal);
            nExt.setLastHeartbeatTime(xmlCalendar);
            // When add is true the extension is registered fresh; otherwise the same object
            // replaces the registered extension with this key.
            if (add) {
                vimPort.registerExtension(extensionManager, nExt);
            } else {
                vimPort.updateExtension(extensionManager, nExt);
            }
        }
    }

    /**
     * True when the server returns an extension for the selected key; needs connect to have run.
     */
    public boolean findExtension(int version) throws Exception {
        String key = version == 1 ? VMPluginConstants.key : VMPluginConstants.key67 ;
        return vimPort.findExtension(extensionManager, key) != null;
    }

    /**
     * Both check methods return without throwing, so every certificate chain and auth type is
     * accepted. getAcceptedIssuers returns null rather than an empty array.
     */
    public static class TrustAllTrustManager implements TrustManager, X509TrustManager {
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

        public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        }

        public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        }
    }

    public SSLSocketFactory trustAllHttpsCertificates() throws Exception {

        // An all-trusting socket factory, for the one connection that is given it (the JVM-wide default stays):
        SSLContext sc = SSLContext.getInstance( "SSL" );
        // A timeout of zero means server-side sessions in this context have no time limit.
        SSLSessionContext sslsc = sc.getServerSessionContext();
        sslsc.setSessionTimeout( 0 );
        // Null key managers and a null random source make the context use its defaults; only the
        // trust manager is replaced.
        sc.init( null, new TrustManager[] { new TrustAllTrustManager() }, null );
        return sc.getSocketFactory();
    }


    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
