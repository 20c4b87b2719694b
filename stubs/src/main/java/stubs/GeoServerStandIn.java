package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * A stand-in for GeoServer, the map server, which can't be had here: it answers the paths of
 * GeoServer's REST API (/geoserver/rest) that the GeoServer bridge calls, in JSON, and keeps what
 * it is sent in memory. Every resource is kept under its path as the JSON it was posted with; a
 * collection path lists the names below it. Publishing a feature type or a coverage makes its
 * layer (VECTOR or RASTER), an uploaded file makes its coverage store, and deleting with
 * recurse=true takes what lies below and the layers that publish it. What it does not hold is 404.
 * Start: java -cp stubs/target/classes:JACKSON_JARS stubs.GeoServerStandIn PORT [USER PASSWORD]
 * (user admin, password geoserver unless given).
 */
public class GeoServerStandIn extends StandIn {

	private static final Map<String, String> KINDS = Map.of("workspaces", "workspace", "namespaces", "namespace",
			"datastores", "dataStore", "featuretypes", "featureType", "layers", "layer", "styles", "style",
			"coveragestores", "coverageStore", "coverages", "coverage");
	private static final Pattern WORKSPACE_RESOURCE = Pattern.compile("(/workspaces/[^/]+/)(featuretypes|coverages)/([^/]+)");
	private static final Pattern FILE_UPLOAD = Pattern.compile("/workspaces/([^/]+)/coveragestores/([^/]+)/file\\.(\\w+)");

	private final ObjectMapper mapper = new ObjectMapper();
	private final Map<String, ObjectNode> resources = new TreeMap<String, ObjectNode>();
	private final Map<String, byte[]> files = new TreeMap<String, byte[]>();

	public GeoServerStandIn(int port, String user, String password) throws IOException {
		super(port, "/geoserver/rest", user, password);
	}

	public static void main(String[] args) throws IOException {
		new GeoServerStandIn(Integer.parseInt(args[0]), args.length > 2 ? args[1] : "admin", args.length > 2 ? args[2] : "geoserver");
	}

	@Override
	synchronized void handle(HttpExchange exchange, String requestPath, Map<String, String> query) throws IOException {
		String path = resolve(requestPath.replaceFirst("^/layers/([^/:]+):", "/workspaces/$1/layers/"));
		byte[] body = exchange.getRequestBody().readAllBytes();
		String kind = KINDS.get(path.substring(path.lastIndexOf('/') + 1));
		String parent = path.substring(0, path.lastIndexOf('/'));
		Matcher upload = FILE_UPLOAD.matcher(path);
		switch (exchange.getRequestMethod()) {
		case "GET":
			if (files.containsKey(path)) {
				answer(exchange, 200, "application/octet-stream", files.get(path));
			} else if (resources.containsKey(path)) {
				json(exchange, 200, resources.get(path));
			} else if (kind != null && (parent.isEmpty() || resources.containsKey(parent))) {
				ArrayNode items = mapper.createArrayNode();
				// List entries here carry only a name, while GeoServer's REST listings also give
				// each entry an href.
				children(path).forEach(child -> items.addObject().put("name", child.substring(path.length() + 1)));
				json(exchange, 200, mapper.createObjectNode().set(kind + "s", mapper.createObjectNode().set(kind, items)));
			} else {
				answer(exchange, 404, "text/plain", ("No such resource: " + path).getBytes(StandardCharsets.UTF_8));
			}
			break;
		case "POST":
			if (kind == null || !(parent.isEmpty() || resources.containsKey(parent))) {
				answer(exchange, 404, "text/plain", new byte[0]);
				break;
			}
			ObjectNode posted;
			if ("style".equals(kind)) {
				posted = mapper.createObjectNode();
				posted.putObject("style").put("name", query.get("name")).put("filename", query.get("name") + ".sld");
				files.put(path + "/" + query.get("name") + ".sld", body);
			} else {
				posted = (ObjectNode) mapper.readTree(body);
			}
			JsonNode item = posted.path(posted.fieldNames().next());
			String name = item.has("name") ? item.path("name").asText() : item.path("prefix").asText();
			if (resources.containsKey(path + "/" + name)) {
				answer(exchange, 409, "text/plain", ("Already exists: " + name).getBytes(StandardCharsets.UTF_8));
				break;
			}
			resources.put(path + "/" + name, posted);
			if ("namespace".equals(kind)) {
				resources.put("/workspaces/" + name, (ObjectNode) mapper.createObjectNode().set("workspace", mapper.createObjectNode().put("name", name)));
			} else if ("featureType".equals(kind) || "coverage".equals(kind)) {
				String workspace = path.split("/")[2];
				ObjectNode layer = mapper.createObjectNode();
				layer.putObject("layer").put("name", name).put("type", "featureType".equals(kind) ? "VECTOR" : "RASTER")
						.putObject("resource").put("name", workspace + ":" + name).put("href", path + "/" + name);
				resources.put("/workspaces/" + workspace + "/layers/" + name, layer);
			}
			answer(exchange, 201, "text/plain", name.getBytes(StandardCharsets.UTF_8));
			break;
		case "PUT":
			// A file upload here makes only the coverage store and keeps the file; GeoServer by
			// default also configures a coverage and a layer from the uploaded file, so here no
			// layer appears until a coverage is posted.
			if (upload.matches()) {
				String store = "/workspaces/" + upload.group(1) + "/coveragestores/" + upload.group(2);
				ObjectNode coverageStore = mapper.createObjectNode();
				// Any extension other than geotiff is recorded as NetCDF here, while GeoServer
				// accepts other upload formats, such as worldimage and imagemosaic, with their own
				// store types.
				coverageStore.putObject("coverageStore").put("name", upload.group(2)).put("type", "geotiff".equals(upload.group(3)) ? "GeoTIFF" : "NetCDF");
				resources.putIfAbsent(store, coverageStore);
				files.put(path, body);
				answer(exchange, 201, "text/plain", new byte[0]);
			} else if (path.startsWith("/resource/")) {
				files.put(path, body);
				answer(exchange, 201, "text/plain", new byte[0]);
			} else if (resources.containsKey(path)) {
				ObjectNode changed = (ObjectNode) mapper.readTree(body);
				((ObjectNode) resources.get(path).elements().next()).setAll((ObjectNode) changed.elements().next());
				answer(exchange, 200, "text/plain", new byte[0]);
			} else {
				answer(exchange, 404, "text/plain", new byte[0]);
			}
			break;
		case "DELETE":
			List<String> dependents = resources.keySet().stream().filter(key -> key.startsWith(path + "/")
					|| (resources.get(key).elements().next().path("resource").path("href").asText() + "/").startsWith(path + "/"))
					.collect(Collectors.toList());
			if (!resources.containsKey(path)) {
				answer(exchange, 404, "text/plain", new byte[0]);
			} else if (!dependents.isEmpty() && !"true".equals(query.get("recurse"))) {
				answer(exchange, 403, "text/plain", ("Still in use by " + dependents).getBytes(StandardCharsets.UTF_8));
			} else {
				resources.remove(path);
				dependents.forEach(resources::remove);
				files.keySet().removeIf(key -> key.startsWith(path + "/") || key.equals(path + ".sld"));
				answer(exchange, 200, "text/plain", new byte[0]);
			}
			break;
		default:
			answer(exchange, 405, "text/plain", new byte[0]);
		}
	}

	/**
	 * GeoServer also reaches a feature type or coverage through its workspace alone.
	 */
	private String resolve(String path) {
		Matcher matcher = WORKSPACE_RESOURCE.matcher(path);
		if (resources.containsKey(path) || !matcher.matches()) {
			return path;
		}
		String suffix = "/" + matcher.group(2) + "/" + matcher.group(3);
		return resources.keySet().stream().filter(key -> key.startsWith(matcher.group(1)) && key.endsWith(suffix)).findFirst().orElse(path);
	}

	private List<String> children(String path) {
		return resources.keySet().stream().filter(key -> key.startsWith(path + "/") && key.indexOf('/', path.length() + 1) < 0)
				.collect(Collectors.toList());
	}

	private void json(HttpExchange exchange, int status, JsonNode node) throws IOException {
		answer(exchange, status, "application/json", mapper.writeValueAsBytes(node));
	}
}
