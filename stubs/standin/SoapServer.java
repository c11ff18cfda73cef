// Stand-in for the competition's SOAP 1.1 web service (http://HOST/wsmssc.asmx, namespace
// http://www.scoring.example/) that mssc.webservice.WebServiceClient talks to. The real server
// cannot be had here. This one listens on 127.0.0.1 only, takes the operation from SOAPAction
// (or from the Body element), the referee from the USERNAME header, and answers
// <OpResponse><OpResult>...</OpResult></OpResponse> from the seed data (ServerData, seed.json)
// and from what the app saved before. A request it cannot serve gets a soap:Fault.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapServer {

	public static final String NS = "http://www.scoring.example/";
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** Relative to the project root, the working directory of mvn and of the tests. */
	public static final String DEFAULT_SEED = "stubs/standin/seed.json";

	/** A request the server cannot serve; answered as a soap:Fault. */
	public static class Fault extends Exception {
		private static final long serialVersionUID = 1L;
		final String code;

		public Fault(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	private final ServerData data;
	private HttpServer http;
	private ExecutorService executor;

	public SoapServer() throws IOException {
		this(new File(DEFAULT_SEED));
	}

	public SoapServer(File seed) throws IOException {
		data = new ServerData(seed);
	}

	/** Binds 127.0.0.1 only; port 0 takes a free port. Returns the port. */
	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newFixedThreadPool(2, r -> {
			Thread t = new Thread(r, "standin.SoapServer");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext("/", new Handler());
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	public int getPort() {
		return http != null ? http.getAddress().getPort() : -1;
	}

	// ---- what reached the server (copies) ----

	/** Operation names in the order they came in. */
	public List<String> operations() {
		synchronized (data) {
			return new ArrayList<String>(data.operations);
		}
	}

	/** Every payload the app sent with that operation, as the server stored it. */
	public List<JsonObject> received(String op) {
		synchronized (data) {
			return copies(data.received.get(op));
		}
	}

	/** Stage results held now (TiradorResultadoGrabar, one per shooter and stage). */
	public List<JsonObject> stageResults() {
		synchronized (data) {
			return copies(data.resultados);
		}
	}

	/** Presence checks of squads (regTiradorCheck items of TiradoresEscuadraCheck). */
	public List<JsonObject> checks() {
		synchronized (data) {
			return copies(data.checks);
		}
	}

	/** Presence checks of relays (regprec_TiradorCheck items of prec_TiradoresTandaCheck). */
	public List<JsonObject> precisionChecks() {
		synchronized (data) {
			return copies(data.checksPrec);
		}
	}

	/** Messages (DtoMsg) with the reception dates the addressees confirmed. */
	public List<JsonObject> messages() {
		synchronized (data) {
			return copies(data.mensajes);
		}
	}

	/** Precision and clay results held now (DtoPreResultado, one per entry and relay). */
	public List<JsonObject> precisionResults() {
		synchronized (data) {
			return copies(new ArrayList<JsonObject>(data.resultadosPrec.values()));
		}
	}

	/** Closes in arrival order: relays, relay signatures, stages of an event, the stages' record. Each has "Op". */
	public List<JsonObject> closes() {
		synchronized (data) {
			return copies(data.cierres);
		}
	}

	/** LogTrace calls: title, trace, xtr and the USERNAME that sent them. */
	public List<JsonObject> traces() {
		synchronized (data) {
			return copies(data.traces);
		}
	}

	/** The last battery level (LEVEL header) each referee's requests carried, by referee codigo. */
	public Map<Integer, Integer> batteries() {
		synchronized (data) {
			return new HashMap<Integer, Integer>(data.baterias);
		}
	}

	private static List<JsonObject> copies(List<JsonObject> list) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		if (list != null) {
			for (JsonObject o : list) r.add(o.deepCopy());
		}
		return r;
	}

	// ---- HTTP and SOAP ----

	class Handler implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			int status = 200;
			String reply;
			try {
				byte[] body = readAll(ex.getRequestBody());
				Document doc = parse(body);
				Element envelope = doc.getDocumentElement();
				Element header = child(envelope, "Header");
				Element bodyEl = child(envelope, "Body");
				Element opEl = firstElement(bodyEl);
				String op = operation(ex.getRequestHeaders().getFirst("SOAPAction"), opEl);
				Map<String, String> cabecera = new HashMap<String, String>();
				Element cab = header != null ? child(header, "clssCabecera") : null;
				if (cab != null) {
					for (Node n = cab.getFirstChild(); n != null; n = n.getNextSibling()) {
						if (n instanceof Element) cabecera.put(n.getLocalName(), n.getTextContent());
					}
				}
				JsonElement result;
				synchronized (data) {
					result = data.answer(op, cabecera, opEl);
				}
				StringBuilder sb = new StringBuilder();
				sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
						.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
				sb.append('<').append(op).append("Response xmlns=\"").append(NS).append("\">");
				write(sb, op + "Result", result);
				sb.append("</").append(op).append("Response></soap:Body></soap:Envelope>");
				reply = sb.toString();
			} catch (Fault f) {
				status = 500;
				reply = fault(f.code, f.getMessage());
			} catch (Exception e) {
				status = 500;
				reply = fault("soap:Server", String.valueOf(e));
			}
			byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + reply).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			ex.sendResponseHeaders(status, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		}
	}

	/** SOAPAction (quoted or not) names it after the namespace; otherwise the Body element does. */
	static String operation(String soapAction, Element opEl) throws Fault {
		String op = null;
		if (soapAction != null) {
			String a = soapAction.trim();
			if (a.startsWith("\"") && a.endsWith("\"") && a.length() >= 2) a = a.substring(1, a.length() - 1);
			if (a.startsWith(NS)) a = a.substring(NS.length());
			if (a.length() > 0 && a.indexOf('/') < 0) op = a;
		}
		if (op == null && opEl != null) op = opEl.getLocalName();
		if (op == null) throw new Fault("soap:Client", "Operación no indicada");
		return op;
	}

	static String fault(String code, String text) {
		StringBuilder sb = new StringBuilder();
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body><soap:Fault><faultcode>");
		escape(sb, code);
		sb.append("</faultcode><faultstring>");
		escape(sb, text);
		sb.append("</faultstring></soap:Fault></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	static byte[] readAll(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0) buffer.write(b, 0, n);
		return buffer.toByteArray();
	}

	static Document parse(byte[] body) throws Fault {
		try {
			// The JDK's own parser, whatever else is on the classpath.
			DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
			f.setNamespaceAware(true);
			DocumentBuilder b = f.newDocumentBuilder();
			return b.parse(new ByteArrayInputStream(body));
		} catch (Exception e) {
			throw new Fault("soap:Client", "XML no válido: " + e.getMessage());
		}
	}

	static Element child(Element parent, String localName) {
		if (parent == null) return null;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && localName.equals(n.getLocalName())) return (Element) n;
		}
		return null;
	}

	static Element firstElement(Element parent) {
		if (parent == null) return null;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) return (Element) n;
		}
		return null;
	}

	/**
	 * One element per value: objects give one child per member, arrays one "item" child per entry
	 * (ints and strings as "int" / "string"), primitives their text; null members are left out.
	 */
	static void write(StringBuilder sb, String name, JsonElement v) {
		if (v == null || v.isJsonNull()) return;
		sb.append('<').append(name).append('>');
		if (v.isJsonObject()) {
			for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) {
				write(sb, e.getKey(), e.getValue());
			}
		} else if (v.isJsonArray()) {
			for (JsonElement e : v.getAsJsonArray()) {
				write(sb, itemName(e), e);
			}
		} else {
			escape(sb, ServerData.text(v.getAsJsonPrimitive()));
		}
		sb.append("</").append(name).append('>');
	}

	static String itemName(JsonElement e) {
		if (e != null && e.isJsonPrimitive()) {
			JsonPrimitive p = e.getAsJsonPrimitive();
			if (p.isNumber()) return "int";
			if (p.isBoolean()) return "boolean";
			return "string";
		}
		return "item";
	}

	static void escape(StringBuilder sb, String s) {
		if (s == null) return;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\r': sb.append("&#13;"); break;
				default: sb.append(c);
			}
		}
	}

	/** java standin.SoapServer [port] [seed]: runs until the process is stopped. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		File seed = new File(args.length > 1 ? args[1] : DEFAULT_SEED);
		SoapServer server = new SoapServer(seed);
		int p = server.start(port);
		System.out.println("standin.SoapServer on http://127.0.0.1:" + p + "/wsmssc.asmx (URL_TYPE host:127.0.0.1:" + p + ")");
		Thread.currentThread().join();
	}
}
