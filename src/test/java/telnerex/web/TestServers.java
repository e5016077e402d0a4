/*
 * Starts, once per JVM, a BackendStub that serves data from stubs/data and an embedded Jetty
 * server that runs the web app, and gives tests helpers that talk to both. start() must run first,
 * because it sets baseUrl, which get and post prepend to every path. It also publishes the backend
 * and broker addresses as system properties before the stub is started with them. Each browser()
 * client keeps its own cookies, so calls made through one client share one web session. backend()
 * bypasses the web app: it logs in to the stub and posts an XML message with the token it gets
 * back.
 */
package telnerex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AllowSymLinkAliasChecker;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.websocket.jsr356.server.deploy.WebSocketServerContainerInitializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import telnerex.msgs.web.Api.LoginReq;
import telnerex.msgs.web.Api.LoginResp;
import telnerex.stub.BackendStub;
import telnerex.web.config.CVConfig;
import telnerex.web.core.CVCoreUtil;
import telnerex.web.core.net.XMLDecoder;
import telnerex.web.core.net.XMLEncoder;

/** Starts the backend stand-in and the web app (embedded Jetty on src/main/webapp) once per test run. */
public final class TestServers {
	/**
	 * Non-null once start() has run; start() checks it to make later calls do nothing.
	 */
	public static BackendStub stub;
	public static String baseUrl;
	public static WebAppContext webApp;

	private TestServers() {
	}

	/**
	 * synchronized together with the stub check means test classes that each call start() share
	 * one pair of servers.
	 */
	public static synchronized void start() throws Exception {
		if (stub != null) {
			return;
		}
		int backendPort = freePort();
		int brokerPort = freePort();
		System.setProperty("backendUrl", "http://localhost:" + backendPort + "/webservice");
		// A failover broker URL with a 100 ms initial reconnect delay, built on its own free port.
		System.setProperty("brokerUrl", "failover:(tcp://localhost:" + brokerPort + ")?initialReconnectDelay=100");
		System.setProperty("vcenterHost", "localhost:" + freePort());
		stub = new BackendStub("stubs/data");
		stub.start(System.getProperty("backendUrl"), System.getProperty("brokerUrl"));
		// The port is picked before Jetty binds it; baseUrl is later read back from the running
		// server rather than from this value.
		Server server = new Server(freePort());
		// WEB-INF/classes as in the war, so that the CDI container finds its bean archive
		Path webInf = Files.createDirectories(Paths.get("target/test-webapp/WEB-INF"));
		// NOFOLLOW_LINKS makes an existing link count as present even if its target is gone, so a
		// rerun does not fail with an already-exists error when creating the link.
		if (!Files.exists(webInf.resolve("classes"), LinkOption.NOFOLLOW_LINKS)) {
			Files.createSymbolicLink(webInf.resolve("classes"), Paths.get("target/classes").toAbsolutePath());
		}
		webApp = new WebAppContext();
		webApp.setContextPath("/");
		// Resources are looked up in src/main/webapp first and then in target/test-webapp, which
		// supplies only WEB-INF/classes.
		webApp.setBaseResource(new ResourceCollection(new String[] { "src/main/webapp", "target/test-webapp" }));
		// Without this checker Jetty treats a resource reached through the classes symlink as an
		// alias and refuses to serve it.
		webApp.addAliasCheck(new AllowSymLinkAliasChecker());
		// Parent-first loading makes the app use the test classpath's classes, so objects that
		// tests get from CDI.current() are of the same classes the app uses.
		webApp.setParentLoaderPriority(true);
		WebSocketServerContainerInitializer.configure(webApp, null);
		server.setHandler(webApp);
		server.start();
		// baseUrl ends in "/", so callers pass paths such as "downloadVmFiles.do" with no leading
		// slash.
		baseUrl = "http://localhost:" + server.getURI().getPort() + "/";
	}

	/** Runs code as the container runs it inside a browser's request: with request and session contexts active. */
	public static <T> T inSession(Callable<T> work) throws Exception {
		return CVCoreUtil.inBackgroundSession(work);
	}

	private static int freePort() throws IOException {
		// Port 0 lets the OS choose a free port; the socket is closed on leaving the try, so the
		// port can be bound again.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** A browser: keeps its session cookie. */
	public static HttpClient browser() {
		// A null store selects the in-memory default, and a new manager per call keeps each
		// client's session apart from the others.
		return HttpClient.newBuilder().cookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL)).build();
	}

	/** Sends a message straight to the backend stand-in, signed in as the app's user, as another backend client would. */
	public static String backend(String path, Object message) throws Exception {
		HttpClient client = HttpClient.newHttpClient();
		String base = System.getProperty("backendUrl") + "/";
		CVConfig config = new CVConfig();
		LoginReq login = new LoginReq();
		login.setUsername(config.getLoginUser());
		login.setPassword(config.getLoginPassword());
		// The "telnerex.msgs.web." prefix lets the decoder map the reply's root element to a
		// message class; here it must be LoginResp, or the cast fails.
		String token = ((LoginResp) XMLDecoder.decode(client.send(HttpRequest.newBuilder(URI.create(base + "Login"))
				.POST(HttpRequest.BodyPublishers.ofString(XMLEncoder.encode(login))).build(), HttpResponse.BodyHandlers.ofString())
				.body(), "telnerex.msgs.web.")).getToken();
		HttpResponse<String> reply = client.send(HttpRequest.newBuilder(URI.create(base + path)).header("Authtoken", token)
				.POST(HttpRequest.BodyPublishers.ofString(XMLEncoder.encode(message))).build(), HttpResponse.BodyHandlers.ofString());
		// On a non-200 reply the reply body becomes the failure message.
		assertEquals(200, reply.statusCode(), reply.body());
		return reply.body();
	}

	/** The reply's JSON, after checking that it is 200. */
	public static JsonElement json(HttpResponse<String> resp) {
		assertEquals(200, resp.statusCode(), resp.body());
		return JsonParser.parseString(resp.body());
	}

	public static HttpResponse<String> get(HttpClient browser, String url) throws Exception {
		return browser.send(HttpRequest.newBuilder(URI.create(baseUrl + url)).GET().build(), HttpResponse.BodyHandlers.ofString());
	}

	/** A form POST, as the browser sends it; params are name, value pairs. */
	public static HttpResponse<String> post(HttpClient browser, String url, String... params) throws Exception {
		StringBuilder form = new StringBuilder();
		// params must alternate name and value; an odd count throws on params[i + 1]. Only values
		// are URL-encoded, so ("a", "1 2", "b", "&") becomes "a=1+2&b=%26".
		for (int i = 0; i < params.length; i += 2) {
			form.append(form.length() == 0 ? "" : "&").append(params[i]).append('=')
					.append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
		}
		return browser.send(HttpRequest.newBuilder(URI.create(baseUrl + url))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form.toString())).build(), HttpResponse.BodyHandlers.ofString());
	}
}
