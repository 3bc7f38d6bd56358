package venue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the venue's management server (the HttpCalculatorService the app talks to).
 * It keeps its own state, loaded from a data file, and answers each call from that state:
 * GET /HttpCalculatorService/HttpCalculatorService/{Method}/{p1,p2,...} (each param URL-decoded),
 * POST with the body handed to the call. It also answers the two outside services the app names
 * by host (reached through the JVM's http.proxyHost/http.proxyPort setting).
 *
 * Run: java -cp target/classes venue.VenueServer [port] [data file]
 */
public class VenueServer {
	public static final String PATH = "/HttpCalculatorService/HttpCalculatorService/";

	/** One server call: answers from the venue's state. */
	public interface Call {
		String answer(Venue venue, String[] params, String body) throws Exception;
	}

	public final Venue venue;
	private final HttpServer server;
	private final Map<String, Call> calls = new HashMap<String, Call>();

	private VenueServer(int port, Venue venue) throws IOException {
		this.venue = venue;
		StartCalls.register(calls);
		RoomCalls.register(calls);
		ReportCalls.register(calls);
		OrderCalls.register(calls);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static VenueServer start(int port, String dataFile) throws IOException {
		return new VenueServer(port, Venue.load(dataFile));
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		String method;
		String[] params;
		int at = path.indexOf(PATH);
		if (at >= 0) {
			String rest = path.substring(at + PATH.length());
			int slash = rest.indexOf('/');
			method = slash < 0 ? rest : rest.substring(0, slash);
			params = slash < 0 ? new String[0] : rest.substring(slash + 1).split(",", -1);
		} else {
			// an outside service: the last path segment names it, the query holds its fields
			method = path.substring(path.lastIndexOf('/') + 1);
			String query = ex.getRequestURI().getRawQuery();
			params = query == null ? new String[0] : query.split("&");
		}
		for (int i = 0; i < params.length; i++) {
			params[i] = URLDecoder.decode(params[i], "UTF-8");
		}
		int status = 200;
		String reply;
		Call call = calls.get(method);
		if (call == null) {
			status = 404;
			reply = "unknown method " + method;
		} else {
			try {
				synchronized (venue) {
					reply = call.answer(venue, params, body);
				}
			} catch (Exception e) {
				status = 500;
				reply = String.valueOf(e);
			}
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8887;
		String data = args.length > 1 ? args[1] : "stubs/venue/venue.txt";
		start(port, data);
		System.out.println("venue server on port " + port + " with " + data);
	}
}
