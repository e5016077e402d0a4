/*
 * Registers, finds and removes a plugin extension on a vSphere server, and manages SAML
 * third-party app records on the backend through the ServerBroker. Adding a plugin can first
 * create a SAML app whose key goes into a per-host plugin zip, built from bundled war and jar
 * templates under the resource path. It then connects through VMConnectionService, stores the
 * plugin version read from the packaged XML, and registers the extension. The other public methods
 * build ADD, UPDATE and DELETE app requests and fetch app lists or details; detail responses
 * arrive encrypted and are decrypted with the configured GUID. Methods that open HTTPS connections
 * restore the default HttpsURLConnection socket factory in finally blocks.
 */
package telnerex.web.vsa;

import com.vmware.vim25.InvalidLoginFaultMsg;

import telnerex.cte.common.xml.XMLDecoder;
import telnerex.msgs.web.App.ClientThirdPartyAppOperation;
import telnerex.msgs.web.App.ClientThirdPartyAppProp;
import telnerex.msgs.web.App.GetClientThirdPartyAppPropReq;
import telnerex.msgs.web.App.GetClientThirdPartyAppPropResp;
import telnerex.msgs.web.App.GetIdentityServersResponse;
import telnerex.msgs.web.App.IdentityServerAssociation;
import telnerex.msgs.web.App.ListPropertyLevels;
import telnerex.msgs.web.App.NameValueMap;
import telnerex.msgs.web.App.NameValueMaps;
import telnerex.msgs.web.App.SetClientThirdPartyAppPropReq;
import telnerex.msgs.web.App.SetClientThirdPartyAppPropResp;
import telnerex.msgs.web.App.ThirdPartyAppType;
import telnerex.msgs.web.App.UMDSProviderShortName;
import telnerex.msgs.web.App.WebAppType;
import telnerex.msgs.web.CvEntities.EntityType;
import telnerex.msgs.web.CvEntities.GenericEntity;
import telnerex.web.config.CVConfig;
import telnerex.web.config.CVSessionContext;
import telnerex.web.core.net.APIResponse;
import telnerex.web.core.net.RequestObject;
import telnerex.web.core.net.ServerBroker;
import telnerex.web.core.net.ServerException;
import telnerex.web.model.RedirectRule;
import telnerex.web.model.SAMLInfo;
import telnerex.web.saml.SAMLMetaDataUtil;
import telnerex.web.saml.SAMLUtil;
import telnerex.web.util.ClientPropertiesUtil;
import telnerex.web.util.CryptoHelper;
import telnerex.web.util.FileZipUtil;
import telnerex.web.util.UtilService;
import telnerex.web.vsa.model.VspherePluginModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.FileDeleteStrategy;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class VMPluginService {

	private static Logger logger = LoggerFactory.getLogger(VMPluginService.class);

	@Inject private ServerBroker serverBroker;
	@Inject private SAMLMetaDataUtil samlMetaDataUtil;
	/**
	 * Shared connection helper whose calls must run in a set order: setConnectionParams, then
	 * connect, then the extension call, then disconnect. populateVersion also stores the plugin
	 * version on it before registerExtension reads it.
	 */
	@Inject private VMConnectionService vmConnection;
	@Inject private FileZipUtil fileZipUtil;
	@Inject CVConfig config;
	@Inject CVSessionContext sessionContext;
	@Inject UtilService utilService;
	@Inject ClientPropertiesUtil propUtil;
	
	/**
	 * Add a new plugin to VMware vSphere server
	 * @param model - The vsphere server
	 * @param add - passed on to the extension registration
	 * @return success message, preceded by the SAML error if any
	 */ 
	public String addVMPlugin(VspherePluginModel model, boolean add) {
		// Stays empty unless SAML setup runs and succeeds. The plugin is then built with an empty
		// app key rather than a null one, and the placeholder replacement in preparePlugin needs a
		// non-null value.
		String appKey = "";
		String errorMsg = "";
		try {
			// SAML is configured only when the model asks for it and targets version 1. For
			// example, useSAML true with version 2 leaves appKey as "".
			appKey = model.isUseSAML() && model.getVersion() == 1 ? configureSAML(model) : appKey;
		}  
		catch(Exception e) {
			// Certificate problems are rethrown here as ServerException and abort the whole add.
			// Any other SAML failure is kept only as a localized prefix in errorMsg, and the
			// plugin is still built and registered without a key.
			handleCertificateExceptions(e);
			appKey = "";
			errorMsg = propUtil.localizeWithClientBundle("error.saml.key", "localization.vmsJs", sessionContext.getLocale()) + " " + e.getMessage();
		}
	 	finally
		{
			// Restores the default factory after the metadata fetch, whether it succeeded or
			// failed, before the plugin build and the vSphere connection start.
			HttpsURLConnection.setDefaultSSLSocketFactory(
					(SSLSocketFactory)SSLSocketFactory.getDefault());
		}
        model.setAppKey(appKey);
		try {
			// The interned host name gives one lock object per distinct host string in this JVM.
			// Concurrent adds for the same host cannot clobber each other's working folder and
			// zip, which both prepare methods derive from the host name, while different hosts
			// still build in parallel.
			synchronized (model.getHostName().intern()) {
				if (model.getVersion() == 1)
					preparePlugin(model);
				else
					preparePlugin67(model);
			}
			vmConnection.setConnectionParams(model);
			vmConnection.connect();
			// Reads the version from the bundled plugin-package.xml and stores it on vmConnection,
			// so it must run before registerExtension.
			populateVersion(model.getVersion());
			vmConnection.registerExtension(add, model.getVersion());
			vmConnection.disconnect();
			// When SAML setup succeeded, errorMsg is "" and the returned text starts with a single
			// space. Otherwise the SAML error comes first, followed by the success text.
			return errorMsg + " " +  propUtil.localizeWithClientBundle("info.add.plugin", "localization.vmsJs", sessionContext.getLocale());
		} 
		catch(InvalidLoginFaultMsg e) {
			throw new ServerException(e.getMessage());
			
		} catch(Exception e) {
			handleCertificateExceptions(e);
			throw new ServerException(e);
		}
		finally
		{
			HttpsURLConnection.setDefaultSSLSocketFactory(
					(SSLSocketFactory)SSLSocketFactory.getDefault());
		}
	}

	/**
	 * Configure SAML for the plugin 
	 * @param model - The vsphere server
	 * @return The app key of the vsphere plugin
	 * @throws Exception
	 */
	private String configureSAML(VspherePluginModel model) throws Exception {
		// An app named "<host>-vspherePlugin" (for host vc01, "vc01-vspherePlugin") marks an
		// earlier setup for that server. Its key is reused, so repeated adds do not create a
		// second SAML app.
		List<ClientThirdPartyAppProp> appsList = getClientThirdPartyApps();
		for(ClientThirdPartyAppProp app : appsList) {
			if(app.getAppName().equals(model.getHostName() + "-vspherePlugin")) {
				//vspherePlugin entry already exists under Third Party App
				return app.getAppKey();
			}
		}

		// fetch the IDP meta data from vCenter
		String idpMetaData = getIDPMetaData(model.getHostName());
		// Without IDP metadata no app is created and the caller builds the plugin with an empty
		// key.
		if(idpMetaData == null) {
			return "";
		}
		// The parsed IDP attributes are merged with the generated SP key and certificate
		// attributes. createClientThirdPartyAppProp then looks these up by name.
		Map<String, String> attributes = samlMetaDataUtil.parseIDPMetaData(idpMetaData);

		// generate unique PK & certs for vspherePlugin
		String context = model.getVersion() == 1 ? "webconsole" : "adminconsole";
		attributes.putAll(samlMetaDataUtil.generateSPMetadataFile(getPluginAccessURL(model.getWebConsoleHost(), context)));

		// generate the property req for Third Party App
		SetClientThirdPartyAppPropReq propertyReq = createPropertyRequest(model.getHostName(), attributes);
		// This creation request is posted to the qoperation execute endpoint. The generic save
		// path below uses ThirdParty/App instead.
		RequestObject reqHolder = RequestObject.post("qcommand/qoperation execute", propertyReq);
		SetClientThirdPartyAppPropResp resp = serverBroker.getResponse(reqHolder, SetClientThirdPartyAppPropResp.class);
		// A non-zero error code throws. A zero code means the app was added, but its key is not
		// read from this response; it is found by listing the apps again and matching the same
		// name. A null response or a missing error object falls through to "".
		if(resp != null && resp.getError() != null) {
			if(resp.getError().getErrorCode() != 0) {
				logger.error("unable to create saml app key : " + resp.getError().getErrorString());
				throw new ServerException(resp.getError().getErrorString());
			}
			appsList = getClientThirdPartyApps();
			for(ClientThirdPartyAppProp app : appsList) {
				if(app.getAppName().equals(model.getHostName() + "-vspherePlugin")) {
					return app.getAppKey();
				}
			}
		}
		return "";
	}

	/**
	 * Fetch the IDP meta data from vCenter
	 * @param hostName - The vCenter name
	 * @return The IDP meta data xml
	 * @throws Exception
	 */
	private String getIDPMetaData(String hostName) throws Exception {

		//Trust all certificates if configured, otherwise use the default hostname verification.
		String idpMetaData = null;
		// Stays null when certificates are verified normally. In that case the connection keeps
		// the default socket factory and only the hostname verifier is set.
		SSLSocketFactory trustAll = null;
		if(sessionContext.isTrustAllCertificates())
		trustAll = vmConnection.trustAllHttpsCertificates();
		else
		HttpsURLConnection.setDefaultHostnameVerifier(SSLConnectionSocketFactory.getDefaultHostnameVerifier());

		// The metadata is always read from this fixed WebSSO path for the vsphere.local domain on
		// the given host.
		URL url = new URL("https://"+hostName+"/websso/SAML2/Metadata/vsphere.local");
		HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();
		if(trustAll != null)
		conn.setSSLSocketFactory(trustAll);

		// Any status other than 200 leaves idpMetaData null, and the method logs and returns null.
		if(conn.getResponseCode() == HttpServletResponse.SC_OK) {
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				// Each line is re-terminated with "\n", so the result always ends with a newline.
				sb.append(line+"\n");
			}
			br.close();
			idpMetaData = sb.toString();
		}
		if(idpMetaData != null) {
			// Declares the md and ds namespaces on every opening EntityDescriptor tag. The closing
			// tag is untouched because its "/" breaks the match. This must run before the
			// prefixing step so the md prefix added next is bound.
			idpMetaData = idpMetaData.replaceAll("<EntityDescriptor", "<EntityDescriptor xmlns:md=\"urn:oasis:names:tc:SAML:2.0:metadata\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\"");
			// Adds an md: prefix to each start or end tag whose name is letters only and is
			// followed by a space or ">". For example, "<EntityDescriptor xmlns" becomes
			// "<md:EntityDescriptor xmlns" and "</KeyInfo>" becomes "</md:KeyInfo>". Names that
			// already carry a prefix, such as "<ds:X509Data>", and "<?xml" declarations do not
			// match and stay unchanged.
			idpMetaData = idpMetaData.replaceAll("<([//]?)([A-Za-z]*)([ >]{1})", "<$1md:$2$3");
			conn.disconnect();
			return idpMetaData;
		}
		logger.error("Could not retrieve IDP metadata for " + hostName);
		return null;
	}

	/**
	 * Create Client Third Party App filed with Props needed for SAML
	 * @param idpMetaDataAttr
	 * @param clientAppProp
	 * @return The client app property
	 */
	private ClientThirdPartyAppProp createClientThirdPartyAppProp(Map<String, String> idpMetaDataAttr, ClientThirdPartyAppProp clientAppProp) {

		// Builds the fixed set of SAML properties for a new app. The names must match the keys
		// produced by samlMetaDataUtil and those updated by name in createNewSAMLAppRequest.
		// Attributes missing from the map are stored with null values.
		List<NameValueMap> mapList = new ArrayList<>();
		NameValueMap sigVerify = new NameValueMap();
		sigVerify.setName("Enable signature verification");
		sigVerify.setValue("1");
		mapList.add(sigVerify);

		NameValueMap webAppType = new NameValueMap();
		webAppType.setName("webAppType");
		// The enum value is turned into its string form so it fits the string-valued name/value
		// pair.
		webAppType.setValue(WebAppType.WEBCONSOLE.getEnumValue() + "");
		mapList.add(webAppType);

		NameValueMap webAppTypeVal = new NameValueMap();
		webAppTypeVal.setName("webAppTypeVal");
		webAppTypeVal.setValue(idpMetaDataAttr.get("webAppTypeVal"));
		mapList.add(webAppTypeVal);

		NameValueMap idpCert = new NameValueMap();
		idpCert.setName("IDP Certificate Data");
		idpCert.setValue(idpMetaDataAttr.get("IDP Certificate Data"));
		mapList.add(idpCert);

		NameValueMap entityId = new NameValueMap();
		entityId.setName("Entity Id");
		entityId.setValue(idpMetaDataAttr.get("Entity Id"));
		mapList.add(entityId);

		NameValueMap redirect = new NameValueMap();
		redirect.setName("urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect");
		redirect.setValue(idpMetaDataAttr.get("urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect"));
		mapList.add(redirect);

		NameValueMap singleLogoutService = new NameValueMap();
		singleLogoutService.setName("LogoutUrl");
		singleLogoutService.setValue(idpMetaDataAttr.get("LogoutUrl"));
		mapList.add(singleLogoutService);

		NameValueMap protocol = new NameValueMap();
		protocol.setName("urn:oasis:names:tc:SAML:2.0:protocol");
		protocol.setValue(idpMetaDataAttr.get("urn:oasis:names:tc:SAML:2.0:protocol"));
		mapList.add(protocol);

		NameValueMap spCert = new NameValueMap();
		spCert.setName("SP Certificate Data");
		spCert.setValue(idpMetaDataAttr.get("SP Certificate Data"));
		mapList.add(spCert);

		NameValueMap jksKey = new NameValueMap();
		jksKey.setName("JKS Private Key");
		jksKey.setValue(idpMetaDataAttr.get("JKS Private Key"));
		mapList.add(jksKey);
		
		NameValueMap setRedirectUrlForSSOByDefault = new NameValueMap();
		setRedirectUrlForSSOByDefault.setName("Enable Sso Redirect");
		setRedirectUrlForSSOByDefault.setValue("1");
		mapList.add(setRedirectUrlForSSOByDefault);
		
		//Add time for validation of the SAMLResponse created, before and after the current timestamp
		//By default, time is taken as 60secs.
		NameValueMap defaultSkewTime = new NameValueMap();
		defaultSkewTime.setName("SAMLResponseSkewTimeInSecs");
		defaultSkewTime.setValue("60");
		mapList.add(defaultSkewTime);

		NameValueMaps props = new NameValueMaps();
		props.setNameValues(mapList);

		// The caller fills in the app name. This method only marks the app as an enabled SAML app
		// and attaches the properties.
		clientAppProp.setAppType(ThirdPartyAppType.SAML);
		clientAppProp.setIsEnabled(true);
		clientAppProp.setProps(props);
		return clientAppProp;
	}

	/**
	 * Sets the Domain to Association
	 * @param redirectRule
	 */
	private IdentityServerAssociation filterRedirectRules(RedirectRule redirectRule) {
		// Copies the rule's company alias and domain id into the association's domain. The rule's
		// email domains replace the association's own list only when the rule has at least one.
		IdentityServerAssociation association = new IdentityServerAssociation();
		UMDSProviderShortName domain = new UMDSProviderShortName();
		domain.setDomainName(redirectRule.getCompanyAlias());
		domain.setId(redirectRule.getDomainId());
		List<String> smtpList = redirectRule.getEmailDomainNames();
		association.setDomain(domain);
		if(smtpList.size() == 0) 
			association.setEmailDomains(association.getEmailDomains());
		else association.setEmailDomains(smtpList);
		return association;
	}

	/**
	 * Create the Set Client Third Party App Request
	 * @param hostName - The vsphere server
	 * @param idpMetaDataAttr - The IDP meta data attributes
	 * @return The Set Client Client Third Party App Request
	 */
	private SetClientThirdPartyAppPropReq createPropertyRequest(String hostName, Map<String, String> idpMetaDataAttr) {
		// Always an ADD of a single app. The "<host>-vspherePlugin" name set here is how
		// configureSAML and removeSAMLAppKey find the app again.
		SetClientThirdPartyAppPropReq propertyReq = new SetClientThirdPartyAppPropReq();
		propertyReq.setOpType(ClientThirdPartyAppOperation.ADD);
		ClientThirdPartyAppProp clientAppProp = new ClientThirdPartyAppProp();
		clientAppProp = createClientThirdPartyAppProp(idpMetaDataAttr, clientAppProp);
		clientAppProp.setAppName(hostName + "-vspherePlugin");
		propertyReq.setClientThirdPartyApps(Arrays.asList(clientAppProp));
		return propertyReq;
	}

	/**
	 * Creates a new SAML App with the specific host server
	 * @param newApp 
	 * @param idpMetaDataAttr
	 * @param associationsId
	 * @param redirectRules
	 * @return
	 */
	public SetClientThirdPartyAppPropReq createNewSAMLAppRequest(SAMLInfo newApp, Map<String, String> idpMetaDataAttr, List<GenericEntity> associationsId, List<RedirectRule> redirectRules) {
		// A non-null app key selects UPDATE of the stored app, fetched with all its properties. A
		// null key selects ADD, built from the supplied IDP attributes plus new key material.
		// Redirect rules, attribute mappings, app name and company id are applied afterwards in
		// both cases.
		SetClientThirdPartyAppPropReq propertyReq = new SetClientThirdPartyAppPropReq();
		ClientThirdPartyAppProp clientAppProp = new ClientThirdPartyAppProp();
		if (newApp.getAppKey() != null) {
			//if app exists already and operation is "UPDATE"
			boolean anyChangeMadeInProps = false;
			propertyReq.setOpType(ClientThirdPartyAppOperation.UPDATE);
			// Fetches full details by key and takes the first result, so the server must return at
			// least one app for this key.
			clientAppProp = getClientThirdPartyAppDetail(null , newApp.getAppKey()).get(0);
			if (newApp.getIsEnabled() != null) {
				clientAppProp.setIsEnabled(newApp.getIsEnabled());
			}
			
			// The edits below change entries of the fetched list in place. When any change is
			// flagged, the props sent back are the stored ones with those values replaced.
			List<NameValueMap> existingNameValueMapList = clientAppProp.getProps().getNameValues();
			if (newApp.getFlags() != null) {
				clientAppProp.setFlags(newApp.getFlags());
			}

			// Updates the existing userGroupId entry, or appends one when the stored props have
			// none. For example, group 7 with no stored entry adds userGroupId=7.
			if (newApp.getUserGroupId() != null) {
				List<NameValueMap> mapList = new ArrayList<>();
				Boolean isDefaultSet = false;
				for (NameValueMap appNameValue : existingNameValueMapList) {
					if (appNameValue.getName().equals("userGroupId")) {
						isDefaultSet = true;
						appNameValue.setValue(newApp.getUserGroupId().toString());						
					}
				}
				if (!isDefaultSet) {
					NameValueMap defaultUserGroupId = new NameValueMap();
					defaultUserGroupId.setName("userGroupId");
					defaultUserGroupId.setValue(newApp.getUserGroupId().toString());
					mapList.add(defaultUserGroupId);
					existingNameValueMapList.addAll(mapList);
				}
				anyChangeMadeInProps=true;
			}

			// Key and certificate data are replaced only when all four keystore fields are
			// supplied. Only existing entries are overwritten; an app lacking either entry does
			// not gain it.
			if(newApp.getKeyStore() != null && newApp.getCertificateAliasName() != null && newApp.getPrivateKeyPassword() != null && newApp.getKeyStorePassword() != null) {
				//if either of the changes made to certificate
				Map<String, String> keyMap = samlMetaDataUtil.getJKSPrivateKeyAndCertificateDataFromBytes(newApp.getKeyStore(), newApp.getCertificateAliasName(), newApp.getKeyStorePassword(), newApp.getPrivateKeyPassword());
				anyChangeMadeInProps = true;
				for (NameValueMap appNameValue : existingNameValueMapList) {
					if (appNameValue.getName().equals("JKS Private Key")) {
						appNameValue.setValue(keyMap.get("JKS Private Key"));
					}
					else if (appNameValue.getName().equals("SP Certificate Data")) {
						appNameValue.setValue(keyMap.get("SP Certificate Data"));
					}
				}
			}
			
			// Overwrites the five IDP-derived entries from the edited metadata. Entries the stored
			// app does not have are not added.
			if (newApp.isIDPMetadataUpdated()) {
				//if either of the changes made to metadata
				for (NameValueMap appNameValue : existingNameValueMapList) {
					String name = appNameValue.getName(); 
					if (name.equals("Entity Id")) {
						appNameValue.setValue(newApp.getEntityId());
					}
					else if (name.equals("IDP Certificate Data")) {
						appNameValue.setValue(newApp.getIDPcertificateData());
					}
					else if (name.equals("urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect")) {
						appNameValue.setValue(newApp.getRedirectUrl());
					}
					else if (name.equals("LogoutUrl")) {
						appNameValue.setValue(newApp.getSingleLogoutService());
					}
					else if (name.equals("urn:oasis:names:tc:SAML:2.0:protocol")) {
						appNameValue.setValue(newApp.getSupportedProtocol());
					}
				}
				anyChangeMadeInProps = true;
			}
			// Only the first webAppTypeVal entry is considered. The props count as changed only
			// when its value actually differs.
			if (newApp.getWebAppTypeVal() != null) {
				for (NameValueMap appNameValue : existingNameValueMapList) {
					if (appNameValue.getName().equals("webAppTypeVal")
							&& !StringUtils.equals(appNameValue.getValue(), newApp.getWebAppTypeVal())) {
						//if web App value changed
						appNameValue.setValue(newApp.getWebAppTypeVal());
						anyChangeMadeInProps=true;
						break;
					}
				}
			}

			//no change made to props, hence no need to set it in the request.
			if (!anyChangeMadeInProps) {
				// When nothing changed, props are left out of the update so the stored values stay
				// as they are.
				clientAppProp.setProps(null);
			}
			
			//appToken and appSecret are not sent in the update request
			clientAppProp.setAppToken(null);
			clientAppProp.setAppSecret(null);

			if (associationsId != null) {
				//set the associations of App to a specific user/user group if defined in the UI
				List<GenericEntity> associateTree = new ArrayList<>(associationsId.size());
				for(GenericEntity listObj : associationsId) {
					listObj.setClientSidePackage(true);
					listObj.setConsumeLicense(true);
					listObj.setSrmReportSet(0);
					listObj.setSrmReportType(0);
					if (listObj.getUserId() != 0 ) {
						listObj.set_type_(EntityType.USER_ENTITY);
						listObj.setUserGroupId(null);
					}
					else if (listObj.getUserGroupId() != 0) {
						listObj.set_type_(EntityType.USERGROUP_ENTITY);
						listObj.setUserId(null);
					}
					else if (listObj.getProviderId() != 0) {
						listObj.set_type_(EntityType.PROVIDER_ENTITY);
					}
					else if (!"".equals(listObj.getExternalGroupName())) {
						listObj.set_type_(EntityType.EXTERNAL_GROUP_ENTITY);
					}
					associateTree.add(listObj);
				}
				clientAppProp.setAssocTree(associateTree);
			}
		} else {
			Map<String, String> keyCertMap;
			// New apps get either a generated self-signed key and certificate or those read from
			// the uploaded keystore. They are merged into the caller's attribute map before the
			// props are built from it.
			if(newApp.getAutoGenerateKey()) {
				keyCertMap = samlMetaDataUtil.autoCreateSelfSignedKeyandCertificate();
			} else {
				keyCertMap = samlMetaDataUtil.getJKSPrivateKeyAndCertificateDataFromBytes(newApp.getKeyStore(), newApp.getCertificateAliasName(), newApp.getKeyStorePassword(), newApp.getPrivateKeyPassword());
			}
			idpMetaDataAttr.putAll(keyCertMap);
			//if app does not exist
			propertyReq.setOpType(ClientThirdPartyAppOperation.ADD);
			clientAppProp = createClientThirdPartyAppProp(idpMetaDataAttr, clientAppProp);
		}

		// A null list leaves associations untouched. An empty list produces one association with a
		// null domain.
		if(redirectRules != null) {
			if (redirectRules.size() > 0) {
				List<IdentityServerAssociation> associations = new ArrayList<>(redirectRules.size());
				//Set the few identity server associations
				for(RedirectRule redirectRule: redirectRules) {
					associations.add(filterRedirectRules(redirectRule));
				}
				clientAppProp.setAssociations(associations);
			} else {
				//Associate SAML app with all identity servers
				IdentityServerAssociation identityAssoc = new IdentityServerAssociation();
				identityAssoc.setDomain(null);
				List<IdentityServerAssociation> associations = new ArrayList<>();
				associations.add(identityAssoc);
				clientAppProp.setAssociations(associations);
			}
		}
		if(newApp.getAttributeMappings() != null) {
			// An empty array is replaced by one empty mapping before duplicates are removed. A
			// null array leaves the mappings untouched.
			if (newApp.getAttributeMappings().length == 0) {
				//Adding a single empty attribute map
				NameValueMap[] attributeMappings = new NameValueMap[1];
				attributeMappings[0] = new NameValueMap();
				newApp.setAttributeMappings(attributeMappings);
			}
			clientAppProp.setAttributeMappings(SAMLUtil.removeDuplicateMappings(newApp.getAttributeMappings()));
		}
		//setting custom app name
		clientAppProp.setAppName(newApp.getAppName());
		// The list wraps this same object, so the company id set below is still carried by the
		// request.
		propertyReq.setClientThirdPartyApps(Arrays.asList(clientAppProp));
		if(newApp.getCreateAsCompanyId() != null) {
			//set Company Id
			clientAppProp.setCreateAsCompanyId(newApp.getCreateAsCompanyId());
		}
		return propertyReq;
	}

	/**
	 * Sets Client Third Party App Property. API call is made with the following parameters
	 * @param setPropertyReq
	 * @param successMessage
	 * @param appKey
	 */
	private void setClientThirdPartyAppResponse(SetClientThirdPartyAppPropReq setPropertyReq, String successMessage, String appKey) {
		RequestObject reqHolder = null;
		// A non-null key selects PUT and a null key selects POST. Deletes and updates call with
		// the app's key and so go out as PUT.
		if (appKey != null) {
			reqHolder = RequestObject.put("ThirdParty/App", setPropertyReq);
		}
		else {
			reqHolder = RequestObject.post("ThirdParty/App", setPropertyReq);
		}
		SetClientThirdPartyAppPropResp setResp = serverBroker.getResponse(reqHolder, SetClientThirdPartyAppPropResp.class);
		// Success requires an error object with code 0. A warning code of 1 is still raised as an
		// exception, using the warning message. Any other outcome throws the error string.
		if(setResp != null && setResp.getError() != null) {
			if(setResp.getError().getErrorCode() == 0) {
				if(setResp.getError().getWarningCode() == 1) {
					throw new ServerException(setResp.getError().getWarningMessage());
				}
				logger.info(successMessage);
				return;
			}
		}
		String error = setResp.getError().getErrorString();
		logger.error(error);
		throw new ServerException(error);
	}
	
	/**
	 * Fetches sets of client third party app properties by querying on HTTP Method
	 * @param getPropertyReq
	 * @param API
	 * @param successMessage
	 * @return List<ClientThirdPartyAppProp>
	 */
	private List<ClientThirdPartyAppProp> getClientThirdPartyAppResponse(GetClientThirdPartyAppPropReq getPropertyReq, String API, String successMessage) {
		GetClientThirdPartyAppPropResp getResp = null;
		// The list endpoint is a plain GET whose response is decoded directly, and the request
		// object is not sent. Every other endpoint posts the request and gets back encrypted text,
		// which is decrypted below.
		if (API.equals("ThirdParty/App/All")) {
			RequestObject requestObject = RequestObject.get(API);
			getResp = serverBroker.getResponse(requestObject, GetClientThirdPartyAppPropResp.class);
		} else {
			RequestObject requestObject = RequestObject.post(API, getPropertyReq);
			try {
				String strToDecrypt = serverBroker.getStringResponseForReq(requestObject);
				getResp = getDecryptedClientThirdPartyAppResponse(strToDecrypt, true);
			} catch (Exception e) {
				throw new ServerException(e.getMessage());
			}
		}
		// Uses the same success rule as setClientThirdPartyAppResponse. On success the decoded app
		// list is returned.
		if(getResp != null && getResp.getError() != null) {
			if(getResp.getError().getErrorCode() == 0) {
				if(getResp.getError().getWarningCode() == 1) {
					throw new ServerException(getResp.getError().getWarningMessage());
				}
				logger.info(successMessage);
				return getResp.getClientThirdPartyApps();
			}
		}
		String error = getResp.getError().getErrorString();
		logger.error(error);
		throw new ServerException(error);
	}

	private GetClientThirdPartyAppPropResp getDecryptedClientThirdPartyAppResponse(String strToDecrypt,
			boolean tryUpperCase) throws Exception {

		GetClientThirdPartyAppPropResp getResp = new GetClientThirdPartyAppPropResp();
		CryptoHelper helper = new CryptoHelper();

		try {
			// Drops one trailing newline so it is not passed to the decryption.
			if (strToDecrypt.endsWith("\n"))
				strToDecrypt = strToDecrypt.substring(0, strToDecrypt.lastIndexOf("\n"));
			// The CS GUID is the key, tried upper-case first. When it is blank, nothing is decoded
			// and an empty response object is returned.
			String decryptionKey = config.getCsGuid();
			if (StringUtils.isNotBlank(decryptionKey)) {
				decryptionKey = tryUpperCase ? decryptionKey.toUpperCase() : decryptionKey.toLowerCase();

				String responseXML = helper.decryptUsingKey(strToDecrypt, decryptionKey);
				XMLDecoder.decode(responseXML, getResp);
			}

		} catch (Exception e) {
			// Any failure on the first pass retries once with the lower-case key. A failure on
			// that second pass is rethrown, so the recursion is at most two calls deep.
			if (tryUpperCase) {
				logger.warn("trying to decrypt the response with lower case decryptionKey");
				return getDecryptedClientThirdPartyAppResponse(strToDecrypt, false);
			}
			throw e;
		}

		return getResp;
	}

	/**
	 * configures a new SAML Third Party App
	 * @param newApp
	 * @param idpMetaDataAttr
	 * @param redirectRules
	 */
	public void configureNewSAML(SAMLInfo newApp, Map<String, String> idpMetaDataAttr, List<RedirectRule> redirectRules) {
		// No user or group associations are set on creation. A key on newApp would turn this into
		// an UPDATE sent with PUT.
		SetClientThirdPartyAppPropReq propertyReq = createNewSAMLAppRequest(newApp, idpMetaDataAttr, null, redirectRules);
		String successMessage = "App" + newApp.getAppName() + " created successfully";
		setClientThirdPartyAppResponse(propertyReq, successMessage, newApp.getAppKey());
	}

	/**
	 * Edits a SAML Third Party App
	 * @param newApp
	 * @param associationsId
	 * @param redirectRules
	 */
	public void editSAMLApp(SAMLInfo newApp, List<GenericEntity> associationsId, List<RedirectRule> redirectRules) {
		// Passes no IDP attributes, so newApp is expected to carry the key of an existing app,
		// which selects the UPDATE path.
		SetClientThirdPartyAppPropReq propertyReq = createNewSAMLAppRequest(newApp, null, associationsId, redirectRules);
		String successMessage = "SAML App Key : " + newApp.getAppKey() + " updated successfully";
		setClientThirdPartyAppResponse(propertyReq, successMessage, newApp.getAppKey());
	}

	/**
	 * remove the vsphere plugin from vCenter specified
	 * @param model - vCenter
	 * @return success message
	 */
	public String removeVMPlugin(VspherePluginModel model) {
		// The extension is unregistered before the SAML app and SP metadata are removed. If
		// unregistering fails, both are kept. The same SP metadata path is removed for both plugin
		// versions.
		try {
			vmConnection.setConnectionParams(model);
			vmConnection.connect();
			vmConnection.unregisterExtension(model.getVersion());
			vmConnection.disconnect();
			removeSAMLAppKey(model.getHostName());
			samlMetaDataUtil.removeSPMetaData("vsphere-plugin/SPMetaData.xml");
			return propUtil.localizeWithClientBundle("info.remove.plugin", "localization.vmsJs", sessionContext.getLocale());
		} catch(InvalidLoginFaultMsg e) {
			throw new ServerException(e.getMessage());
		} catch(Exception e) {
			handleCertificateExceptions(e);
			throw new ServerException(e);
		}
		finally {
			HttpsURLConnection.setDefaultSSLSocketFactory((SSLSocketFactory)SSLSocketFactory.getDefault());
		}
	}

	/**
	 * find the vsphere plugin from vCenter specified
	 * @param model - vCenter
	 * @return true if the plugin extension exists
	 */
	public boolean findVMPlugin(VspherePluginModel model) {
		try {
			vmConnection.setConnectionParams(model);
			vmConnection.connect();
			boolean exists = vmConnection.findExtension(model.getVersion());
			vmConnection.disconnect();
			return exists;
		} catch(InvalidLoginFaultMsg e) {
			throw new ServerException(e.getMessage());
		} catch(Exception e) {
			handleCertificateExceptions(e);
			throw new ServerException(e);
		}
		finally {
			HttpsURLConnection.setDefaultSSLSocketFactory((SSLSocketFactory)SSLSocketFactory.getDefault());
		}
	}

	/**
	 * Throws only for a direct SSLHandshakeException cause or a hostname-mismatch message.
	 * Otherwise it returns, and the caller wraps the original exception.
	 */
	private void handleCertificateExceptions(Exception e) {
		if(e.getCause() instanceof SSLHandshakeException) {
			throw new ServerException("Invalid SSL certificate");
		} else if(e.getMessage() != null && e.getMessage().indexOf("HTTPS hostname wrong") != -1) {
			throw new ServerException("HTTPS hostname wrong");
		}
	}

	/**
	 * generate plugin for the vCenter specified
	 * @param model - vCenter
	 * @throws IOException, InterruptedException
	 */
	public void preparePlugin(VspherePluginModel model) throws IOException, InterruptedException {
		// Builds a per-host copy of the version-1 plugin. It unpacks the template war, writes
		// vweb.js with the console URL and app key, and repacks the war into a plugins folder with
		// the service jar. It then copies and edits plugin-package.xml, zips the three entries
		// into "<host>.zip" and deletes the working folder.
		String defaultPath = fileZipUtil.getResourcePath("");
		String zipFolderPath = "vsphere-plugin/" + model.getHostName();
		// Rejects host names that resolve outside the plugin folder or to the folder itself, such
		// as "..", "../other" or "", before anything is deleted or written.
		checkPluginFolder(defaultPath, "vsphere-plugin", model.getHostName());
		String unzipWarPath = zipFolderPath+"/"+"vsphere"+"/";
		File unZipFolder = new File(defaultPath + zipFolderPath);
		// Removes leftovers of an earlier build so no stale files end up in the new package.
		if(unZipFolder.exists()) {
			FileDeleteStrategy.FORCE.delete(unZipFolder);
		}
		fileZipUtil.unzipFile("vsphere-plugin/plugins/vweb-vsphere-plugin.war", unzipWarPath);
		logger.debug("extracted plugin war file at " + unzipWarPath);
		
		String webConsoleHost = model.getWebConsoleHost();

		File jsFile = new File(defaultPath + unzipWarPath + "resources/js/vweb.js");
		jsFile.createNewFile();
		FileOutputStream fos = new FileOutputStream(jsFile);
		// Placeholders are filled by plain text replacement. This version fills app_base and
		// app_key, and '[app_host]' stays as literal text.
		String jsFileText = "var vweb={};vweb.properties={'app_base':'[app_base]','app_key':'[app_key]','app_host':'[app_host]'}";
		String webConsoleUrl = getPluginAccessURL(model.getWebConsoleHost(), "webconsole"); 
		jsFileText = jsFileText.replace("[app_base]", webConsoleUrl);
		jsFileText = jsFileText.replace("[app_key]", model.getAppKey());
		fos.write(jsFileText.getBytes());
		fos.close();
		logger.debug("created host properties at " + jsFile.getAbsolutePath());
		
		String newWarFilePath = zipFolderPath + "/" + "vweb-vsphere-plugin.war";
		// Repacks the edited war tree. moveFileToDirectory creates the plugins folder, because its
		// last argument allows creating the destination directory.
		fileZipUtil.zipFile(newWarFilePath, unzipWarPath, null);
		File newPluginFolder = new File(defaultPath + zipFolderPath + "/" + "plugins/");
		FileUtils.moveFileToDirectory(new File(defaultPath + newWarFilePath), newPluginFolder, true);
		
		String jarFilePath = defaultPath + "vsphere-plugin/plugins/vweb-vsphere-plugin-service.jar";
		FileUtils.copyFileToDirectory(new File(jarFilePath), newPluginFolder);
		
		String packageXmlPath = defaultPath + "vsphere-plugin/plugin-package.xml";
		FileUtils.copyFileToDirectory(new File(packageXmlPath), new File(defaultPath + zipFolderPath));
		// The host goes into this package's copy: the template keeps its WEB_CONSOLE token for the next host.
		updatePluginDescription(webConsoleHost, zipFolderPath + "/plugin-package.xml");
		
		// The extracted tree must go before zipping. The zip below names its entries explicitly
		// and contains only those three.
		FileDeleteStrategy.FORCE.delete(new File(defaultPath + unzipWarPath));

		String packageXmlEntry = "plugin-package.xml";
		String warFileEntry = "plugins/vweb-vsphere-plugin.war";
		String jarFileEntry = "plugins/vweb-vsphere-plugin-service.jar";
		String zipFilePath = "vsphere-plugin/" + model.getHostName() + ".zip";
		File zipFile = new File(defaultPath + zipFilePath);
		// A zip from an earlier build is deleted first, so the result contains only this build's
		// entries.
		if(zipFile.exists()) {
			FileDeleteStrategy.FORCE.delete(zipFile);
		}
		fileZipUtil.zipFile(zipFilePath, zipFolderPath, new String[]{packageXmlEntry, warFileEntry, jarFileEntry});
		// After this step only "vsphere-plugin/<host>.zip" remains for this host.
		FileDeleteStrategy.FORCE.delete(new File(defaultPath + zipFolderPath));
	}
	
	/**
	 * Same steps as preparePlugin, with these differences: it works under vsphere-plugin6.7 and
	 * uses the commandcenter-ui war; the URL context is adminconsole; app_host is filled with the
	 * client id; the gson jar is packaged as a fourth entry; the package description is not
	 * rewritten.
	 */
	public void preparePlugin67(VspherePluginModel model) throws IOException, InterruptedException {
		String defaultPath = fileZipUtil.getResourcePath("");
		String zipFolderPath = "vsphere-plugin6.7/" + model.getHostName();
		checkPluginFolder(defaultPath, "vsphere-plugin6.7", model.getHostName());
		String unzipWarPath = zipFolderPath+"/"+"commandcenter"+"/";
		File unZipFolder = new File(defaultPath + zipFolderPath);
		if(unZipFolder.exists()) {
			FileDeleteStrategy.FORCE.delete(unZipFolder);
		}
		fileZipUtil.unzipFile("vsphere-plugin6.7/plugins/commandcenter-ui.war", unzipWarPath);
		logger.debug("extracted plugin war file at " + unzipWarPath);

	    File jsFile = new File(defaultPath + unzipWarPath + "resources/js/vweb.js");
		jsFile.createNewFile();
		FileOutputStream fos = new FileOutputStream(jsFile);
	    String jsFileText = "var vweb={};vweb.properties={'app_base':'[app_base]','app_key':'[app_key]','app_host':'[app_host]'}";
	    String webConsoleUrl = getPluginAccessURL(model.getWebConsoleHost(),"adminconsole"); 
	    jsFileText = jsFileText.replace("[app_base]", webConsoleUrl);
	    jsFileText = jsFileText.replace("[app_key]", model.getAppKey());
	    jsFileText = jsFileText.replace("[app_host]", model.getClientId() + "");
	    fos.write(jsFileText.getBytes());
	    fos.close();
	    logger.debug("created host properties at " + jsFile.getAbsolutePath());

		String newWarFilePath = zipFolderPath + "/" + "commandcenter-ui.war";
		fileZipUtil.zipFile(newWarFilePath, unzipWarPath, null);
		File newPluginFolder = new File(defaultPath + zipFolderPath + "/" + "plugins/");
		FileUtils.moveFileToDirectory(new File(defaultPath + newWarFilePath), newPluginFolder, true);
		
		String jarFilePath = defaultPath + "vsphere-plugin6.7/plugins/commandcenter-service.jar";
		FileUtils.copyFileToDirectory(new File(jarFilePath), newPluginFolder);
		String gsonPath = defaultPath + "vsphere-plugin6.7/plugins/gson-2.3.1.jar";
		FileUtils.copyFileToDirectory(new File(gsonPath), newPluginFolder);
		String packageXmlPath = defaultPath + "vsphere-plugin6.7/plugin-package.xml";
		FileUtils.copyFileToDirectory(new File(packageXmlPath), new File(defaultPath + zipFolderPath));
		
		FileDeleteStrategy.FORCE.delete(new File(defaultPath + unzipWarPath));
		
		String packageXmlEntry = "plugin-package.xml";
		String warFileEntry = "plugins/commandcenter-ui.war";
		String jarFileEntry = "plugins/commandcenter-service.jar";
		String gsonJarEntry = "plugins/gson-2.3.1.jar";
		String zipFilePath = "vsphere-plugin6.7/" + model.getHostName() + ".zip";
		File zipFile = new File(defaultPath + zipFilePath);
		if(zipFile.exists()) {
			FileDeleteStrategy.FORCE.delete(zipFile);
		}
		fileZipUtil.zipFile(zipFilePath, zipFolderPath, new String[]{packageXmlEntry, warFileEntry, jarFileEntry, gsonJarEntry});
		FileDeleteStrategy.FORCE.delete(new File(defaultPath + zipFolderPath));
	}

	private static void checkPluginFolder(String defaultPath, String pluginFolder, String hostName) throws IOException {
		// Canonical paths resolve "..", "." and links, so the prefix checks compare real
		// locations. For example, host "../x" yields a folder outside base and is rejected, and
		// host "" yields base itself and is rejected.
		Path base = new File(defaultPath + pluginFolder).getCanonicalFile().toPath();
		Path folder = new File(defaultPath + pluginFolder + "/" + hostName).getCanonicalFile().toPath();
		Path zip = new File(defaultPath + pluginFolder + "/" + hostName + ".zip").getCanonicalFile().toPath();
		if (!folder.startsWith(base) || folder.equals(base) || !zip.startsWith(base) || zip.equals(base)) {
			throw new IOException("Invalid host name : " + hostName);
		}
	}

	/**
	 * populate the version of vsphere plugin used
	 * @param version
	 * @throws IOException, SAXException, ParserConfigurationException
	 */
	private void populateVersion(int version) throws IOException, SAXException, ParserConfigurationException{
		// Reads the template package from the classpath, not the per-host copy, choosing the
		// version-1 or 6.7 file. The version attribute of the first pluginPackage element becomes
		// the connection's version.
		InputStream pluginPackage = getClass().getClassLoader().getResourceAsStream(version == 1 ? "vsphere-plugin/plugin-package.xml" : "vsphere-plugin6.7/plugin-package.xml");
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pluginPackage);
		doc.getDocumentElement().normalize();
		Element pluginElement = (Element) doc.getElementsByTagName("pluginPackage").item(0);
		vmConnection.setVersion(pluginElement.getAttribute("version"));
		logger.debug("vsphere plugin version found : " + vmConnection.getVersion());
		pluginPackage.close();
	}

	/**
	 * Get all Client Third Party Apps (list only). API is executed with GET
	 * @return List<ClientThirdPartyAppProp>
	 */
	public List<ClientThirdPartyAppProp> getClientThirdPartyApps() {
		// ListOnly with an empty key. On the GET path this request is not sent, so every app is
		// returned with list-level data only.
		GetClientThirdPartyAppPropReq keyReq = new GetClientThirdPartyAppPropReq();
		keyReq.setPropLevel(ListPropertyLevels.ListOnly);
		keyReq.setAppKeys(Arrays.asList(""));
		String successMessage = "All apps has been successsfully fetched";
		String API = "ThirdParty/App/All";
		return getClientThirdPartyAppResponse(keyReq, API, successMessage);
	}

	/**
	 * @return Get identity servers
	 */
	public GetIdentityServersResponse getIdentityServers() {
		// A non-zero error code is raised with both code and message. A zero code returns the
		// whole response.
		GetIdentityServersResponse identityServers = serverBroker.getResponse(RequestObject.get("/IdentityServers"), GetIdentityServersResponse.class);
		if(identityServers.getError().getErrorCode() != 0) {
			throw new ServerException(identityServers.getError().getErrorCode(), identityServers.getError().getErrorString(), true);
		}
		return identityServers;
	}

	/**
	 * @param appName - The app name of the Third party app
	 * @param appKey - The app key 
	 * @return List of Client Third Party App Props
	 */
	public List<ClientThirdPartyAppProp> getClientThirdPartyAppDetail(String appName, String appKey) {
		// A null key is resolved by the first app whose name matches exactly, and an unknown name
		// fails with a generic message. The app list is fetched even when a key is given. Details
		// come from a POST whose response is decrypted.
		GetClientThirdPartyAppPropReq keyReq = new GetClientThirdPartyAppPropReq();
		keyReq.setPropLevel(ListPropertyLevels.AllProperties);

		// fetch all the third party apps and filter them by app name here
		List<ClientThirdPartyAppProp> apps = getClientThirdPartyApps();
		ClientThirdPartyAppProp appDetail = null;
		if (appKey == null) {
			for (ClientThirdPartyAppProp app : apps) {
				if (app.getAppName().equals(appName)) {
					appDetail = app;
					break;
				}
			}
			if (appDetail == null) {
			logger.error("app name doesn't match with any of the third party apps"
						+ " => Not able to fetch the app details.");
			throw new ServerException("Something went wrong, please check the logs.");
			}
			keyReq.setAppKeys(Arrays.asList(appDetail.getAppKey()));
		}
		else {
			keyReq.setAppKeys(Arrays.asList(appKey));
		}
		String successMessage = "App " + keyReq.getAppKeys() + " successsfully fetched";
		String API = "ThirdParty/SAML/App";
		return getClientThirdPartyAppResponse(keyReq, API, successMessage);
	}

	/**
	 * Remove the SAML app key
	 * @param hostName
	 */
	private void removeSAMLAppKey(String hostName) {
		// Deletes every app with the plugin name for this host, not just the first. No match means
		// no request is sent.
		List<ClientThirdPartyAppProp> appsList = getClientThirdPartyApps();
		for(ClientThirdPartyAppProp app : appsList) {
			if(app.getAppName().equals(hostName + "-vspherePlugin")) {
				String successMessage = "SAML App Key : " + app.getAppKey() + " deleted successfully";
				SetClientThirdPartyAppPropReq propertyReq = new SetClientThirdPartyAppPropReq();
				propertyReq.setOpType(ClientThirdPartyAppOperation.DELETE);
				propertyReq.setClientThirdPartyApps(Arrays.asList(app));
				setClientThirdPartyAppResponse(propertyReq, successMessage, app.getAppKey());
			}
		}
	}

	/**
	 * Remove the SAML app key with the app key
	 * @param appKey
	 */
	public void removeSAMLAppWithAppKey(String appKey) {
		// Deletes each listed app whose key equals appKey. An unknown key sends nothing and raises
		// no error.
		List<ClientThirdPartyAppProp> appList = getClientThirdPartyApps();
		for(ClientThirdPartyAppProp app : appList) {
			if(app.getAppKey().equals(appKey)) {
				String successMessage = "SAML App Key : " + app.getAppKey() + " deleted successfully";
				SetClientThirdPartyAppPropReq propertyReq = new SetClientThirdPartyAppPropReq();
				propertyReq.setOpType(ClientThirdPartyAppOperation.DELETE);
				propertyReq.setClientThirdPartyApps(Arrays.asList(app));
				setClientThirdPartyAppResponse(propertyReq, successMessage, app.getAppKey());
			}
		}
	}

	/**
	 * Provisioned instances of the Plugin Executable Package
	 * @param hostUrl
	 * @return the API response
	 * @throws IOException
	 */
	public APIResponse getSCVMMPlugin(String hostUrl) throws IOException {
		// The host URL is URL-encoded so characters such as "&" or ":" stay inside the serverUrl
		// query value.
		RequestObject object = RequestObject.get("/Scvmmpackage?serverUrl="+URLEncoder.encode(hostUrl,"UTF-8"));
		return serverBroker.getResponse(object,false);
	}

	/**
	 * Update the plugin description
	 * @param webConsoleHost - The web console host
	 * @param pluginXMLPath - The plugin xml path
	 */
	public void updatePluginDescription(String webConsoleHost, String pluginXMLPath) {
		
		try {		
			// pluginXMLPath is relative to the resource path. preparePlugin passes the per-host
			// copy, so the template file keeps its token.
			String filePath = fileZipUtil.getResourcePath("")+pluginXMLPath;
	
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	
			logger.debug("getting DOM from : "+filePath);
			
			Document doc = docBuilder.parse(filePath);
	
			// get the root element
			Node root = doc.getFirstChild();
	
			// get a map containing the attributes of this node
			NamedNodeMap attr = root.getAttributes();
	
			// get the description attribute
			Node nodeAttr = attr.getNamedItem("description");
	
			//change the description text value
			nodeAttr.setTextContent(nodeAttr.getTextContent().replace("WEB_CONSOLE", webConsoleHost));
	
			//transform the DOM Object to an XML File
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
	        Transformer transformer = transformerFactory.newTransformer();
	        DOMSource source = new DOMSource(doc);
	        
	        // Writes the changed DOM back over the same file it was read from.
	        FileOutputStream fos = new FileOutputStream(filePath);
	        StreamResult result = new StreamResult(fos);
			
	        logger.debug("transform stream from : "+filePath);
	        transformer.transform(source, result);
	        
	        fos.close();
        }
		catch(Throwable e) {
        	// Only log the failure and continue
        	logger.error("Could not change package description : "+e.getMessage());
        }
        
	}

	/**
	 * Get the plugin access URL
	 * @param hostAddress
	 * @param context - the context
	 * @return String 
	 */
	public String getPluginAccessURL(String hostAddress, String context) {
		hostAddress = (StringUtils.isEmpty(hostAddress) ? utilService.getWebConsoleURL() : hostAddress);
		return new StringBuilder().append("https://").append(hostAddress).append(":").append(VMPluginConstants.securePort)
				.append("/").append(context).toString();
	}

	/**
	 * Download the SP Meta Data for a specific app name
	 * @param response
	 * @param appName
	 * @throws IOException
	 * @throws TransformerFactoryConfigurationError
	 * @throws TransformerException
	 */
	public void downloadSPMetadataUsingAppName(HttpServletResponse response, String appName) throws IOException, TransformerFactoryConfigurationError, TransformerException {
		// Resolves the app by exact name through the detail lookup, which throws for an unknown
		// name, and passes the first result on.
		ClientThirdPartyAppProp app = getClientThirdPartyAppDetail(appName,null).get(0);
		samlMetaDataUtil.downloadSPMetadata(response,appName, app);
	}

	/**
	 * Downloads SP Certificate for the specific app name
	 * @param response
	 * @param appName
	 * @throws IOException
	 */
	public void downloadSPCertificate(HttpServletResponse response, String appName) throws IOException {
		// Uses the same name lookup as the metadata download. The certificate is written from the
		// app's stored properties.
		ClientThirdPartyAppProp app = getClientThirdPartyAppDetail(appName,null).get(0);
		samlMetaDataUtil.downloadSPCertificateFile(response, appName, app);
	}
}
