package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for GeoNetwork, the metadata catalogue, which can't be had here: it answers the
 * records API (/geonetwork/srv/api/records) in memory. PUT /records with an ISO 19139 record
 * keeps it, with the group given, under its file identifier; GET /records/{uuid} serves it back;
 * GET /records lists each held record's uuid and group. What it does not hold is 404.
 * Start: java -cp stubs/target/classes:JACKSON_JARS stubs.GeoNetworkStandIn PORT [USER PASSWORD]
 * (user admin, password admin unless given).
 */
public class GeoNetworkStandIn extends StandIn {

	private static final Pattern FILE_IDENTIFIER = Pattern.compile(
			"<gmd:fileIdentifier>\\s*<gco:CharacterString>([^<]+)</gco:CharacterString>");

	private final Map<String, String> records = new TreeMap<String, String>();
	private final Map<String, String> groups = new TreeMap<String, String>();

	public GeoNetworkStandIn(int port, String user, String password) throws IOException {
		super(port, "/geonetwork/srv/api/records", user, password);
	}

	public static void main(String[] args) throws IOException {
		new GeoNetworkStandIn(Integer.parseInt(args[0]), args.length > 2 ? args[1] : "admin", args.length > 2 ? args[2] : "admin");
	}

	@Override
	synchronized void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
		String uuid = path.replaceFirst("^/", "");
		if ("PUT".equals(exchange.getRequestMethod()) && uuid.isEmpty()) {
			String record = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Matcher identifier = FILE_IDENTIFIER.matcher(record);
			if (!identifier.find()) {
				answer(exchange, 400, "text/plain", "No gmd:fileIdentifier".getBytes(StandardCharsets.UTF_8));
				return;
			}
			records.put(identifier.group(1), record);
			groups.put(identifier.group(1), query.get("group"));
			answer(exchange, 201, "application/json", ("{\"uuid\":\"" + identifier.group(1) + "\"}").getBytes(StandardCharsets.UTF_8));
		} else if ("GET".equals(exchange.getRequestMethod()) && uuid.isEmpty()) {
			StringBuilder list = new StringBuilder();
			groups.forEach((id, group) -> list.append(list.length() == 0 ? "" : ",").append("{\"uuid\":\"").append(id)
					.append("\",\"group\":\"").append(group).append("\"}"));
			answer(exchange, 200, "application/json", ("[" + list + "]").getBytes(StandardCharsets.UTF_8));
		} else if ("GET".equals(exchange.getRequestMethod()) && records.containsKey(uuid)) {
			answer(exchange, 200, "application/xml", records.get(uuid).getBytes(StandardCharsets.UTF_8));
		} else {
			answer(exchange, 404, "text/plain", ("No such record: " + uuid).getBytes(StandardCharsets.UTF_8));
		}
	}
}
