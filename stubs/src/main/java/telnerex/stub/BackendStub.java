/*
 * Stand-in of the backend server ("CommServe"): a plain in-memory server that the web app talks to over HTTP, with
 * the embedded JMS broker the backend publishes push messages on. It answers only the paths the project calls,
 * computed from its seed data (stubs/data) and the requests it has taken.
 */
package telnerex.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import telnerex.web.config.CVConfig;
import telnerex.web.core.net.XMLDecoder;
import telnerex.web.core.net.XMLEncoder;

public class BackendStub {
	/** Answers one request: a message (sent as XML), a String, byte[], or a {@link Reply}. */
	public interface Handler {
		Object handle(StubRequest req) throws Exception;
	}

	/** A reply with its own status and content type. */
	public static class Reply {
		final int status;
		final String contentType;
		final byte[] body;

		public Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Reply error(int status, Object message) {
			return new Reply(status, "application/xml", text(message).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** What a handler returns for a request that is not its area's: the next matching route answers it. */
	public static final Object NEXT = new Object();

	private final List<Object[]> routes = new ArrayList<>();
	private final Map<String, Handler> qoperations = new LinkedHashMap<>();
	private final Map<String, Integer> tokens = new LinkedHashMap<>();
	private final StubData data;
	private HttpServer server;
	private BrokerService broker;
	private String brokerUrl;

	public BackendStub(String dataDir) {
		this.data = new StubData(dataDir);
		LoginArea.register(this);
		ServersArea.register(this);
		ServersExtraArea.register(this);
		StorageArea.register(this);
		CollectionsArea.register(this);
		PushArea.register(this);
		TaskArea.register(this);
		DownloadArea.register(this);
		VmsArea.register(this);
		ServerCallsArea.register(this);
	}

	public StubData data() {
		return data;
	}

	/** Routes requests whose verb and path (without the query, case-insensitive) match the pattern. */
	public void route(String verb, String pathRegex, Handler h) {
		routes.add(new Object[] { verb, Pattern.compile(pathRegex, Pattern.CASE_INSENSITIVE), h });
	}

	/** Routes POST qcommand/qoperation execute by the root element of its body; an earlier handler's NEXT goes on to h. */
	public void qoperation(String rootElement, Handler h) {
		Handler first = qoperations.get(rootElement);
		qoperations.put(rootElement, first == null ? h : req -> {
			Object out = first.handle(req);
			return out == NEXT ? h.handle(req) : out;
		});
	}

	/** Lets a later area extend a registered route (verb, same pattern) or qoperation (verb "QOP"): wrap gets the handler it replaces. */
	public void extend(String verb, String key, UnaryOperator<Handler> wrap) {
		if (verb.equals("QOP")) {
			qoperations.put(key, wrap.apply(qoperations.get(key)));
		}
		for (Object[] r : routes) {
			if (r[0].equals(verb) && ((Pattern) r[1]).pattern().equals(key)) {
				r[2] = wrap.apply((Handler) r[2]);
			}
		}
	}

	String issueToken(int userId) {
		String token = "QSDK " + UUID.randomUUID();
		tokens.put(token, userId);
		return token;
	}

	public void start(String backendUrl, String brokerUrl) throws Exception {
		Matcher m = Pattern.compile("tcp://([^:/?)]+):(\\d+)").matcher(brokerUrl);
		if (!m.find()) {
			throw new IllegalArgumentException("no tcp address in " + brokerUrl);
		}
		this.brokerUrl = "tcp://" + m.group(1) + ":" + m.group(2);
		broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector(this.brokerUrl);
		broker.start();
		URI uri = URI.create(backendUrl);
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(uri.getPath().isEmpty() ? "/" : uri.getPath(), this::serve);
		server.start();
	}

	public void stop() throws Exception {
		server.stop(0);
		broker.stop();
	}

	/** Publishes a text message on a topic of the embedded broker, as the backend does. */
	public void publish(String topic, String text) throws JMSException {
		Connection c = new ActiveMQConnectionFactory(brokerUrl).createConnection();
		try {
			Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
			s.createProducer(s.createTopic(topic)).send(s.createTextMessage(text));
		} finally {
			c.close();
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			reply = dispatch(ex);
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", reply.contentType);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private Reply dispatch(HttpExchange ex) throws Exception {
		String ctx = ex.getHttpContext().getPath();
		String path = ex.getRequestURI().getPath().substring(ctx.length());
		path = path.startsWith("/") ? path : "/" + path;
		StubRequest req;
		try (InputStream in = ex.getRequestBody()) {
			req = new StubRequest(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
					new String(in.readAllBytes(), StandardCharsets.UTF_8), ex.getRequestHeaders());
		}
		if (!path.equalsIgnoreCase("/Login")) {
			Integer user = tokens.get(req.header("Authtoken"));
			if (user == null) {
				return new Reply(401, "text/plain", "Invalid or missing token".getBytes(StandardCharsets.UTF_8));
			}
			req.userId = user;
		}
		Object out = NEXT;
		if (path.equalsIgnoreCase("/qcommand/qoperation execute")) {
			Handler h = qoperations.get(req.rootElement());
			out = h == null ? NEXT : h.handle(req);
		} else {
			for (Object[] r : routes) {
				Matcher m = ((Pattern) r[1]).matcher(path);
				if (r[0].equals(req.method) && m.matches()) {
					req.matcher = m;
					out = ((Handler) r[2]).handle(req);
					if (out != NEXT) {
						break;
					}
				}
			}
		}
		if (out == NEXT) {
			return new Reply(404, "text/plain", ("No such path: " + req.method + " " + path).getBytes(StandardCharsets.UTF_8));
		}
		if (out instanceof Reply) {
			return (Reply) out;
		}
		if (out instanceof byte[]) {
			return new Reply(200, "application/octet-stream", (byte[]) out);
		}
		return new Reply(200, "application/xml", out == null ? new byte[0] : text(out).getBytes(StandardCharsets.UTF_8));
	}

	static String text(Object message) {
		return message instanceof String ? (String) message : XMLEncoder.encode(message);
	}

	public static void main(String[] args) throws Exception {
		CVConfig config = new CVConfig();
		BackendStub stub = new BackendStub(System.getProperty("stubData", "stubs/data"));
		stub.start(config.getBackendUrl(), config.getBrokerUrl());
		System.out.println("Backend stand-in on " + config.getBackendUrl() + ", broker " + stub.brokerUrl);
	}

	/** One request to the stand-in. */
	public static class StubRequest {
		public final String method;
		public final String path;
		public final String body;
		public final Map<String, String> query = new LinkedHashMap<>();
		private final Headers headers;
		public Matcher matcher;
		public int userId;

		StubRequest(String method, String path, String rawQuery, String body, Headers headers) {
			this.method = method;
			this.path = path;
			this.body = body;
			this.headers = headers;
			if (rawQuery != null) {
				for (String kv : rawQuery.split("&")) {
					int eq = kv.indexOf('=');
					query.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
							eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}

		public String header(String name) {
			return headers.getFirst(name);
		}

		/** A path group of the route's pattern. */
		public String group(int i) {
			return matcher.group(i);
		}

		public String rootElement() {
			String s = body.trim();
			int start = s.indexOf('<') + 1;
			int end = start;
			while (end < s.length() && !Character.isWhitespace(s.charAt(end)) && s.charAt(end) != '>' && s.charAt(end) != '/') {
				end++;
			}
			return s.substring(start, end);
		}

		/** The body decoded into the message class its root element names. */
		@SuppressWarnings("unchecked")
		public <T> T message() {
			return (T) XMLDecoder.decode(body, "telnerex.msgs.web.");
		}
	}
}
