package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * What both stand-ins share: an HTTP server on loopback under one context path that answers only
 * requests with the basic authentication it was started with.
 */
abstract class StandIn {

	private final HttpServer server;
	private final String authorization;

	StandIn(int port, String context, String user, String password) throws IOException {
		authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(context, exchange -> {
			try (exchange) {
				// A refused request gets 401 with no WWW-Authenticate header in this stub, whereas
				// GeoServer sends a Basic challenge, so clients that wait for a challenge before
				// sending credentials are refused.
				if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
					answer(exchange, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
				} else {
					handle(exchange, exchange.getRequestURI().getPath().substring(context.length()), query(exchange));
				}
			} catch (RuntimeException e) {
				answer(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
	}

	abstract void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException;

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	static void answer(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] parts = pair.split("=", 2);
			query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
		}
		return query;
	}
}
