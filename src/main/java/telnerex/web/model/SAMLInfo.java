/*
 * Holds the fields of a SAML app form: its name, key and enabled flag, a key store with its alias
 * and two passwords, the identity provider's entity id, certificate and URLs, and the attribute
 * mappings. Apart from the mappings, every field has a getter and no setter.
 */
package telnerex.web.model;

import telnerex.msgs.web.App.NameValueMap;

/** A SAML app as the page sends it to create or edit one. */
public class SAMLInfo {
	private String appName;
	private String appKey;
	/**
	 * A boxed Boolean, so it can be null, while autoGenerateKey and IDPMetadataUpdated are
	 * primitives that start as false.
	 */
	private Boolean isEnabled;
	private Integer flags;
	private Integer userGroupId;
	private Integer createAsCompanyId;
	private boolean autoGenerateKey;
	/**
	 * Raw key store bytes, paired with certificateAliasName, keyStorePassword and
	 * privateKeyPassword below; SAMLMetaDataUtil's JKS reader takes inputs of exactly this shape.
	 */
	private byte[] keyStore;
	private String certificateAliasName;
	private String keyStorePassword;
	private String privateKeyPassword;
	private boolean IDPMetadataUpdated;
	private String entityId;
	private String IDPcertificateData;
	private String redirectUrl;
	private String singleLogoutService;
	private String supportedProtocol;
	private String webAppTypeVal;
	private NameValueMap[] attributeMappings;

	public String getAppName() { return appName; }
	public String getAppKey() { return appKey; }
	public Boolean getIsEnabled() { return isEnabled; }
	public Integer getFlags() { return flags; }
	public Integer getUserGroupId() { return userGroupId; }
	public Integer getCreateAsCompanyId() { return createAsCompanyId; }
	public boolean getAutoGenerateKey() { return autoGenerateKey; }
	public byte[] getKeyStore() { return keyStore; }
	public String getCertificateAliasName() { return certificateAliasName; }
	public String getKeyStorePassword() { return keyStorePassword; }
	public String getPrivateKeyPassword() { return privateKeyPassword; }
	public boolean isIDPMetadataUpdated() { return IDPMetadataUpdated; }
	public String getEntityId() { return entityId; }
	public String getIDPcertificateData() { return IDPcertificateData; }
	public String getRedirectUrl() { return redirectUrl; }
	public String getSingleLogoutService() { return singleLogoutService; }
	public String getSupportedProtocol() { return supportedProtocol; }
	public String getWebAppTypeVal() { return webAppTypeVal; }
	public NameValueMap[] getAttributeMappings() { return attributeMappings; }
	/**
	 * The only setter in the class, so the mappings are the one field that can be replaced once
	 * the object is filled.
	 */
	public void setAttributeMappings(NameValueMap[] attributeMappings) { this.attributeMappings = attributeMappings; }
}
