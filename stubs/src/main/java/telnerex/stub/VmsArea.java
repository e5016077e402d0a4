/* Part of the backend stand-in: VMs with status and backup info, the vCenter stand-in as a known VMware host, third-party (SAML) apps, identity servers, the SCVMM package, and the vCenter's IdP metadata over HTTPS. */
package telnerex.stub;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import telnerex.msgs.web.App.ClientThirdPartyAppProp;
import telnerex.msgs.web.App.ErrorInfo;
import telnerex.msgs.web.App.GetClientThirdPartyAppPropReq;
import telnerex.msgs.web.App.GetClientThirdPartyAppPropResp;
import telnerex.msgs.web.App.GetIdentityServersResponse;
import telnerex.msgs.web.App.SetClientThirdPartyAppPropReq;
import telnerex.msgs.web.App.SetClientThirdPartyAppPropResp;
import telnerex.msgs.web.App.UMDSProviderShortName;
import telnerex.msgs.web.App.VMStatusInfo;
import telnerex.msgs.web.App.VMStatusInfoResp;
import telnerex.msgs.web.CvEntities.VirtualMachineEntity;
import telnerex.msgs.web.EVGui.BrowseInventory;
import telnerex.msgs.web.EVGui.VMInventoryInfo;
import telnerex.msgs.web.Ida.GetVMBackupInfoReq;
import telnerex.msgs.web.Ida.GetVMBackupInfoResp;
import telnerex.msgs.web.Ida.GetVirtualMachinesReq;
import telnerex.msgs.web.Ida.GetVirtualMachinesResp;
import telnerex.msgs.web.Ida.VirtualMachine;
import telnerex.web.config.CVConfig;
import telnerex.web.core.net.XMLEncoder;
import telnerex.web.saml.SAMLMetaDataUtil;

class VmsArea {
	static class Seed {
		List<ClientThirdPartyAppProp> thirdPartyApps;
		List<UMDSProviderShortName> identityServers;
		Package scvmmPackage;
		List<Vm> vms;
	}

	static class Vm {
		String guid, name, clientName, moRef;
		int serverId, subclientId, status;
		Long lastBackupTime;
	}

	private static Seed seed;

	static class Package {
		String name;
		Map<String, String> files;
	}

	static void register(BackendStub stub) {
		seed = stub.data().load("vms.json", Seed.class);
		CVConfig config = new CVConfig();
		Map<String, ClientThirdPartyAppProp> apps = new LinkedHashMap<>();
		seed.thirdPartyApps.forEach(a -> apps.put(a.getAppKey(), a));

		stub.route("GET", "/ThirdParty/App/All", req -> {
			GetClientThirdPartyAppPropResp resp = new GetClientThirdPartyAppPropResp();
			resp.setError(error(0, null));
			synchronized (apps) {
				for (ClientThirdPartyAppProp a : apps.values()) {
					ClientThirdPartyAppProp item = new ClientThirdPartyAppProp();
					item.setAppName(a.getAppName());
					item.setAppKey(a.getAppKey());
					item.setAppType(a.getAppType());
					item.setIsEnabled(a.getIsEnabled());
					resp.getClientThirdPartyApps().add(item);
				}
			}
			return resp;
		});
		stub.route("POST", "/ThirdParty/SAML/App", req -> {
			GetClientThirdPartyAppPropReq get = req.message();
			GetClientThirdPartyAppPropResp resp = new GetClientThirdPartyAppPropResp();
			synchronized (apps) {
				get.getAppKeys().stream().filter(apps::containsKey).forEach(k -> resp.getClientThirdPartyApps().add(apps.get(k)));
			}
			resp.setError(resp.getClientThirdPartyApps().isEmpty() ? error(2, "No app with the key " + get.getAppKeys()) : error(0, null));
			return encrypt(XMLEncoder.encode(resp), config.getCsGuid()) + "\n";
		});
		BackendStub.Handler set = req -> {
			SetClientThirdPartyAppPropReq op = req.message();
			SetClientThirdPartyAppPropResp resp = new SetClientThirdPartyAppPropResp();
			synchronized (apps) {
				resp.setError(apply(apps, op));
			}
			return resp;
		};
		stub.route("POST", "/ThirdParty/App", set);
		stub.route("PUT", "/ThirdParty/App", set);
		stub.qoperation("App_SetClientThirdPartyAppPropReq", set);

		stub.route("GET", "/IdentityServers", req -> {
			GetIdentityServersResponse resp = new GetIdentityServersResponse();
			resp.setError(error(0, null));
			resp.getIdentityServers().addAll(seed.identityServers);
			return resp;
		});
		stub.route("GET", "/Scvmmpackage", req -> {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				for (Map.Entry<String, String> f : seed.scvmmPackage.files.entrySet()) {
					zip.putNextEntry(new ZipEntry(seed.scvmmPackage.name + "/" + f.getKey()));
					zip.write(f.getValue().getBytes(StandardCharsets.UTF_8));
				}
				zip.putNextEntry(new ZipEntry(seed.scvmmPackage.name + "/server.properties"));
				zip.write(("serverUrl=" + req.query.get("serverUrl") + "\r\n").getBytes(StandardCharsets.UTF_8));
			}
			return bytes.toByteArray();
		});
		stub.route("POST", "/GetVMBackupInfo", req -> {
			GetVMBackupInfoResp resp = new GetVMBackupInfoResp();
			String moRef = ((GetVMBackupInfoReq) req.message()).getHeader().getMoRef();
			seed.vms.stream().filter(vm -> vm.moRef.equals(moRef)).forEach(vm -> resp.setVmEntity(entity(vm)));
			return resp;
		});
		stub.route("POST", "/getVirtualMachineList", req -> {
			GetVirtualMachinesResp resp = new GetVirtualMachinesResp();
			for (VirtualMachineEntity want : ((GetVirtualMachinesReq) req.message()).getFilter().getEntities()) {
				seed.vms.stream().filter(vm -> vm.guid.equals(want.getVmGUID()) && vm.clientName.equals(want.getClientName()))
						.forEach(vm -> resp.getVirtualMachines().add(machine(vm)));
			}
			return resp;
		});
		ServersArea.Account vcenter = new ServersArea.Account();
		vcenter.vendor = "VMW";
		vcenter.host = config.get("vcenterHost");
		vcenter.userName = config.get("vcenterUser");
		vcenter.password = config.get("vcenterPassword");
		ServersArea.seed.hypervisors.add(vcenter);
		startVCenterIdp(config.get("vcenterHost"));
	}

	/** GET /VM of a hypervisor (PseudoClientId, no propertyLevel: its inventory) or VM status records by status, server and guid. */
	static Object vmList(BackendStub.StubRequest req) {
		String server = req.query.get("PseudoClientId");
		if (server != null && !req.query.containsKey("propertyLevel")) {
			BrowseInventory inventory = new BrowseInventory();
			seed.vms.stream().filter(vm -> server.equals(String.valueOf(vm.serverId))).forEach(vm -> {
				VMInventoryInfo info = new VMInventoryInfo();
				info.setName(vm.name);
				info.setStrGUID(vm.guid);
				inventory.getInventoryInfo().add(info);
			});
			return inventory;
		}
		int status = Integer.parseInt(req.query.getOrDefault("status", "0"));
		String subclient = req.query.get("subclientId");
		String guid = req.query.get("guid");
		VMStatusInfoResp resp = new VMStatusInfoResp();
		for (Vm vm : seed.vms) {
			if ((status == 0 || status == vm.status) && (server == null || server.equals("null") || server.equals(String.valueOf(vm.serverId)))
					&& (subclient == null || subclient.equals("null") || subclient.equals(String.valueOf(vm.subclientId)))
					&& (guid == null || guid.equals(vm.guid))) {
				VMStatusInfo info = new VMStatusInfo();
				info.setName(vm.name);
				info.setStrGUID(vm.guid);
				info.setVmStatus(vm.status);
				info.setLastBackupTime(vm.lastBackupTime);
				info.setSubclientId(vm.subclientId);
				info.getClient().setClientName(vm.clientName);
				resp.getVmStatusInfoList().add(info);
			}
		}
		return resp;
	}

	private static VirtualMachineEntity entity(Vm vm) {
		VirtualMachineEntity e = new VirtualMachineEntity();
		e.setVmGUID(vm.guid);
		e.setVmName(vm.name);
		e.setClientName(vm.clientName);
		return e;
	}

	private static VirtualMachine machine(Vm vm) {
		VirtualMachine m = new VirtualMachine();
		m.setVmEntity(entity(vm));
		return m;
	}

	private static ErrorInfo error(int code, String text) {
		ErrorInfo e = new ErrorInfo();
		e.setErrorCode(code);
		e.setErrorString(text);
		return e;
	}

	private static ErrorInfo apply(Map<String, ClientThirdPartyAppProp> apps, SetClientThirdPartyAppPropReq op) {
		for (ClientThirdPartyAppProp app : op.getClientThirdPartyApps()) {
			switch (op.getOpType()) {
			case ADD:
				if (apps.values().stream().anyMatch(a -> a.getAppName().equals(app.getAppName()))) {
					return error(1, "An app named " + app.getAppName() + " exists already");
				}
				app.setAppKey(Long.toHexString(new SecureRandom().nextLong()));
				apps.put(app.getAppKey(), app);
				break;
			case UPDATE:
				ClientThirdPartyAppProp old = apps.get(app.getAppKey());
				if (old == null) {
					return error(2, "No app with the key " + app.getAppKey());
				}
				if (app.getProps(false) == null) {
					app.setProps(old.getProps());
				}
				apps.put(app.getAppKey(), app);
				break;
			case DELETE:
				if (apps.remove(app.getAppKey()) == null) {
					return error(2, "No app with the key " + app.getAppKey());
				}
				break;
			}
		}
		return error(0, null);
	}

	/** As the backend encrypts its third-party app replies: Base64 of IV + AES/CBC, keyed by the SHA-256 of the key text. */
	static String encrypt(String text, String key) throws Exception {
		byte[] aesKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
		byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		byte[] out = Arrays.copyOf(iv, 16 + sealed.length);
		System.arraycopy(sealed, 0, out, 16, sealed.length);
		return Base64.getEncoder().encodeToString(out);
	}

	/** The vCenter's single sign-on metadata, on HTTPS at the vCenter address of the settings, with its own certificate. */
	private static void startVCenterIdp(String hostPort) {
		try {
			KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
			gen.initialize(2048);
			KeyPair pair = gen.generateKeyPair();
			Certificate cert = SAMLMetaDataUtil.selfSignedCertificate(pair, "CN=localhost");
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(null, null);
			ks.setKeyEntry("vcenter", pair.getPrivate(), new char[0], new Certificate[] { cert });
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, new char[0]);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			String[] hp = hostPort.split(":");
			HttpsServer server = HttpsServer.create(new InetSocketAddress(hp[0], Integer.parseInt(hp[1])), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(ssl));
			String base = "https://" + hostPort + "/websso/SAML2";
			String certData = Base64.getEncoder().encodeToString(cert.getEncoded());
			server.createContext("/websso/SAML2/Metadata/vsphere.local", ex -> {
				byte[] body = idpMetadata(base, certData).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/xml");
				ex.sendResponseHeaders(200, body.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(body);
				}
			});
			server.start();
		} catch (Exception e) {
			throw new IllegalStateException("vCenter stand-in not started on " + hostPort, e);
		}
	}

	private static String idpMetadata(String base, String certData) {
		String redirect = "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect";
		List<String> lines = new ArrayList<>();
		lines.add("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		lines.add("<EntityDescriptor xmlns=\"urn:oasis:names:tc:SAML:2.0:metadata\" entityID=\"" + base + "/Metadata/vsphere.local\">");
		lines.add("<IDPSSODescriptor protocolSupportEnumeration=\"urn:oasis:names:tc:SAML:2.0:protocol\">");
		lines.add("<KeyDescriptor use=\"signing\"><ds:KeyInfo xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\"><ds:X509Data><ds:X509Certificate>" + certData
				+ "</ds:X509Certificate></ds:X509Data></ds:KeyInfo></KeyDescriptor>");
		lines.add("<SingleLogoutService Binding=\"" + redirect + "\" Location=\"" + base + "/SLO/vsphere.local\"/>");
		lines.add("<SingleSignOnService Binding=\"" + redirect + "\" Location=\"" + base + "/SSO/vsphere.local\"/>");
		lines.add("</IDPSSODescriptor>");
		lines.add("</EntityDescriptor>");
		return String.join("\n", lines);
	}
}
