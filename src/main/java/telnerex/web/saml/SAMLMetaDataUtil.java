/*
 * Reads an identity provider's SAML metadata into a name-to-value map, builds a self-signed RSA
 * key and certificate or pulls them from a JKS key store, and writes or serves this service
 * provider's metadata. Key and certificate come back Base64-encoded under "JKS Private Key" and
 * "SP Certificate Data", the same names the app download methods later look up in an app's
 * properties. generateSPMetadataFile writes one shared file at SP_METADATA, which the client
 * download reads and removeSPMetaData can delete, while the app downloads rebuild the XML from
 * stored properties instead.
 */
package telnerex.web.saml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import telnerex.msgs.web.App.ClientThirdPartyAppProp;
import telnerex.msgs.web.App.NameValueMap;
import telnerex.web.core.net.ServerException;
import telnerex.web.util.FileZipUtil;

/** SAML metadata: reads an identity provider's, writes this service provider's, with its key and certificate. */
@ApplicationScoped
public class SAMLMetaDataUtil {
	/**
	 * A single path, so each generateSPMetadataFile call replaces the file written by the previous
	 * one.
	 */
	static final String SP_METADATA = "vsphere-plugin/SPMetaData.xml";
	private static final String REDIRECT = "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect";

	@Inject
	FileZipUtil fileZipUtil;

	public Map<String, String> parseIDPMetaData(String idpXml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		// Needed so elements carry local names; the lookups below match by local name in any
		// namespace, whatever prefix the file uses.
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(idpXml.getBytes(StandardCharsets.UTF_8)));
		Map<String, String> attrs = new HashMap<>();
		// The root element's entityID; DOM returns an empty string when the attribute is absent.
		attrs.put("Entity Id", doc.getDocumentElement().getAttribute("entityID"));
		// first takes the first match in document order and throws when none exists, so metadata
		// lacking a descriptor or certificate fails the whole parse, while missing sign-on or
		// logout services only yield empty strings.
		attrs.put("urn:oasis:names:tc:SAML:2.0:protocol", first(doc, "IDPSSODescriptor").getAttribute("protocolSupportEnumeration"));
		// Removes the line breaks and indentation inside the Base64 certificate text, leaving one
		// unbroken string.
		attrs.put("IDP Certificate Data", first(doc, "X509Certificate").getTextContent().replaceAll("\\s", ""));
		// The sign-on URL is stored with the redirect binding's name as its key.
		attrs.put(REDIRECT, location(doc, "SingleSignOnService"));
		attrs.put("LogoutUrl", location(doc, "SingleLogoutService"));
		return attrs;
	}

	private static Element first(Document doc, String name) {
		// The "*" namespace matches the local name under any namespace URI.
		Element el = (Element) doc.getElementsByTagNameNS("*", name).item(0);
		if (el == null) {
			throw new ServerException("No " + name + " in the identity provider's metadata");
		}
		return el;
	}

	private static String location(Document doc, String service) {
		NodeList list = doc.getElementsByTagNameNS("*", service);
		// Returns the Location of the first service with the HTTP-Redirect binding; services with
		// other bindings, such as POST, are skipped, and having none gives an empty string.
		for (int i = 0; i < list.getLength(); i++) {
			Element el = (Element) list.item(i);
			if (REDIRECT.equals(el.getAttribute("Binding"))) {
				return el.getAttribute("Location");
			}
		}
		return "";
	}

	/** Makes a key and certificate for the service provider at spAccessUrl and writes its metadata file. */
	public Map<String, String> generateSPMetadataFile(String spAccessUrl) throws IOException {
		// The key and certificate are made first because the certificate goes into the XML written
		// below.
		Map<String, String> keyCert = autoCreateSelfSignedKeyandCertificate();
		File file = new File(fileZipUtil.getResourcePath(SP_METADATA));
		// Files.write creates or truncates the file, so earlier metadata is replaced; the parent
		// directory must already exist.
		Files.write(file.toPath(), spMetadata(spAccessUrl, keyCert.get("SP Certificate Data")).getBytes(StandardCharsets.UTF_8));
		// Returned with the key and certificate so the caller can keep the URL; the app download
		// reads it back under this same name to rebuild the XML.
		keyCert.put("webAppTypeVal", spAccessUrl);
		return keyCert;
	}

	public Map<String, String> autoCreateSelfSignedKeyandCertificate() {
		try {
			KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
			// A 2048-bit RSA pair, matching the SHA256withRSA signature that selfSignedCertificate
			// applies.
			gen.initialize(2048);
			KeyPair pair = gen.generateKeyPair();
			return keyCertData(pair.getPrivate(), selfSignedCertificate(pair, "CN=localhost"));
		} catch (Exception e) {
			// Checked exceptions from key generation or certificate building surface as
			// ServerException.
			throw new ServerException(e);
		}
	}

	public Map<String, String> getJKSPrivateKeyAndCertificateDataFromBytes(byte[] keyStore, String alias, String keyStorePassword, String privateKeyPassword) {
		try {
			KeyStore ks = KeyStore.getInstance("JKS");
			// Loads only the JKS format; another store format or a wrong store password makes this
			// throw, which ends up as ServerException below.
			ks.load(new ByteArrayInputStream(keyStore), keyStorePassword.toCharArray());
			// getKey returns null when the alias is missing or does not name a key entry, whereas
			// a wrong key password throws.
			PrivateKey key = (PrivateKey) ks.getKey(alias, privateKeyPassword.toCharArray());
			if (key == null) {
				throw new ServerException("No private key " + alias + " in the key store");
			}
			return keyCertData(key, ks.getCertificate(alias));
		} catch (ServerException e) {
			throw e;
		} catch (Exception e) {
			throw new ServerException(e);
		}
	}

	private static Map<String, String> keyCertData(PrivateKey key, Certificate cert) throws Exception {
		Map<String, String> data = new HashMap<>();
		// getEncoded gives PKCS#8 bytes for the private key and DER bytes for the certificate;
		// each is stored as single-line Base64.
		data.put("JKS Private Key", Base64.getEncoder().encodeToString(key.getEncoded()));
		data.put("SP Certificate Data", Base64.getEncoder().encodeToString(cert.getEncoded()));
		return data;
	}

	/** A certificate for the key pair, signed by itself (SHA256withRSA, valid ten years). */
	public static X509Certificate selfSignedCertificate(KeyPair pair, String subject) throws Exception {
		AlgorithmIdentifier alg = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
		V3TBSCertificateGenerator tbsGen = new V3TBSCertificateGenerator();
		// The serial number is the current time in milliseconds, a positive value that grows from
		// one call to the next over time.
		tbsGen.setSerialNumber(new ASN1Integer(BigInteger.valueOf(System.currentTimeMillis())));
		tbsGen.setIssuer(new X500Name(subject));
		tbsGen.setSubject(new X500Name(subject));
		// Starts one day (86,400,000 ms) in the past so a verifier whose clock runs up to a day
		// behind still sees it as valid; the long factor keeps 3650 × 86,400,000 = 315,360,000,000
		// from overflowing an int.
		tbsGen.setStartDate(new Time(new Date(System.currentTimeMillis() - 86400000L)));
		tbsGen.setEndDate(new Time(new Date(System.currentTimeMillis() + 3650L * 86400000L)));
		// The algorithm inside the signed part has to equal the outer one added below and the
		// Signature used, all SHA-256 with RSA.
		tbsGen.setSignature(alg);
		tbsGen.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
		// The to-be-signed structure; its DER encoding is the exact input to the signature.
		TBSCertificate tbs = tbsGen.generateTBSCertificate();
		Signature sig = Signature.getInstance("SHA256withRSA");
		sig.initSign(pair.getPrivate());
		sig.update(tbs.getEncoded());
		// An X.509 certificate is a sequence of the signed part, the algorithm and the signature
		// bits, in that order.
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(tbs);
		v.add(alg);
		v.add(new DERBitString(sig.sign()));
		// Parsing the DER bytes through CertificateFactory yields a standard X509Certificate
		// object.
		return (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(new DERSequence(v).getEncoded()));
	}

	private static String spMetadata(String spUrl, String certData) {
		// The one URL serves as entity id, as the redirect logout location and as the POST
		// assertion consumer location; the certificate is marked for signing.
		return "<md:EntityDescriptor xmlns:md=\"urn:oasis:names:tc:SAML:2.0:metadata\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\" entityID=\""
				+ spUrl + "\"><md:SPSSODescriptor protocolSupportEnumeration=\"urn:oasis:names:tc:SAML:2.0:protocol\">"
				+ "<md:KeyDescriptor use=\"signing\"><ds:KeyInfo><ds:X509Data><ds:X509Certificate>" + certData
				+ "</ds:X509Certificate></ds:X509Data></ds:KeyInfo></md:KeyDescriptor>"
				+ "<md:SingleLogoutService Binding=\"" + REDIRECT + "\" Location=\"" + spUrl + "\"/>"
				+ "<md:AssertionConsumerService Binding=\"urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST\" Location=\"" + spUrl + "\" index=\"0\"/>"
				+ "</md:SPSSODescriptor></md:EntityDescriptor>";
	}

	public void removeSPMetaData(String relPath) throws IOException {
		// relPath resolves against the resource path the same way SP_METADATA does; a file that is
		// already gone is not an error.
		Files.deleteIfExists(new File(fileZipUtil.getResourcePath(relPath)).toPath());
	}

	/** The SP metadata file written when the client's plugin was registered; none for a client without a registered plugin host. */
	public void downloadSPMetadata(HttpServletResponse response, int clientId, String webConsoleHost) throws IOException {
		File file = new File(fileZipUtil.getResourcePath(SP_METADATA));
		// A blank host or a missing file each give a 404; the message names the host only when one
		// was given.
		if (StringUtils.isEmpty(webConsoleHost) || !file.exists()) {
			throw new ServerException(404, "No SP metadata for client " + clientId + (StringUtils.isEmpty(webConsoleHost) ? "" : " at " + webConsoleHost));
		}
		// Sent under a fixed file name, whichever client asked for it.
		send(response, "SPMetadata.xml", "application/xml", Files.readAllBytes(file.toPath()));
	}

	public void downloadSPMetadata(HttpServletResponse response, String appName, ClientThirdPartyAppProp app) throws IOException {
		// Rebuilds the XML from the app's stored URL and certificate instead of reading the shared
		// file, so each app gets its own metadata.
		String xml = spMetadata(prop(app, "webAppTypeVal"), prop(app, "SP Certificate Data"));
		send(response, appName + "-SPMetadata.xml", "application/xml", xml.getBytes(StandardCharsets.UTF_8));
	}

	public void downloadSPCertificateFile(HttpServletResponse response, String appName, ClientThirdPartyAppProp app) throws IOException {
		// PEM form: the stored single-line Base64 is decoded and re-encoded in 64-character lines
		// between the BEGIN and END markers.
		String pem = "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII))
				.encodeToString(Base64.getDecoder().decode(prop(app, "SP Certificate Data"))) + "\n-----END CERTIFICATE-----\n";
		send(response, appName + ".cer", "application/x-x509-ca-cert", pem.getBytes(StandardCharsets.US_ASCII));
	}

	private static String prop(ClientThirdPartyAppProp app, String name) {
		// The first property with this name and a non-null value wins; if no such property exists,
		// the method throws.
		for (NameValueMap nv : app.getProps().getNameValues()) {
			if (name.equals(nv.getName()) && nv.getValue() != null) {
				return nv.getValue();
			}
		}
		throw new ServerException("The app " + app.getAppName() + " has no " + name);
	}

	private static void send(HttpServletResponse response, String fileName, String type, byte[] body) throws IOException {
		response.setContentType(type);
		// The length comes from the byte count, and the attachment disposition makes browsers save
		// the body as a file under fileName.
		response.setContentLength(body.length);
		response.setHeader("Content-Disposition", "attachment;filename=\"" + fileName + "\"");
		response.getOutputStream().write(body);
	}
}
