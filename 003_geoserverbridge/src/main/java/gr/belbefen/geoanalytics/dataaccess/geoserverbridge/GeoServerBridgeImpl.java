/*
 * Drives GeoServer's REST API over HTTP for workspaces, data stores, feature types, layers, styles
 * and coverage stores. Each public method builds a path under /rest and passes it through three
 * helpers. send adds basic authentication from a GeoServerBridgeConfig and returns the raw
 * response. call turns any status of 300 or more into GeoServerBridgeException and returns the
 * body bytes. json serializes a request body with the shared mapper and parses the answer only for
 * GET. The config field is read on every call, so setGeoServerBridgeConfig changes all later
 * requests. The publishNetCDF variant that takes its own config uses that config throughout.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge;

import gr.belbefen.geoanalytics.context.GeoServerBridgeConfig;
import gr.belbefen.geoanalytics.dataaccess.entities.coverage.Coverage;
import gr.belbefen.geoanalytics.dataaccess.entities.layer.DataSource;
import gr.belbefen.geoanalytics.dataaccess.entities.sysconfig.xml.layer.LayerBounds;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.CoverageType;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.DataStore;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.FeatureType;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.GeoserverLayer;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.LayerType;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.NetCDFPublishConfig;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.PublishConfig;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.exception.GeoServerBridgeException;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GeoServerBridge over GeoServer's REST API, in JSON, with basic authentication. Workspace, data
 * store and server come from the GeoServerBridgeConfig set, unless a method names them. A coverage
 * store is named after the id of the coverage it holds.
 */
public class GeoServerBridgeImpl implements GeoServerBridge {

	private static Logger log = LoggerFactory.getLogger(GeoServerBridgeImpl.class);

	/**
	 * GeoServer's projection policies, indexed by the srsHandling code of addGeoserverLayer.
	 */
	private static final String[] PROJECTION_POLICIES = {"FORCE_DECLARED", "REPROJECT_TO_DECLARED", "NONE"};

	/**
	 * One HttpClient, shared by every request of this bridge.
	 */
	private final HttpClient client = HttpClient.newHttpClient();
	/**
	 * Null fields are left out of written JSON, so an unset FeatureType property is not sent at
	 * all. Unknown fields are ignored on reading, so extra fields in GeoServer's answers do not
	 * break FeatureType or LayerBounds.
	 */
	private final ObjectMapper mapper = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL)
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	/**
	 * Starts from the system-property defaults and is replaced whole by setGeoServerBridgeConfig.
	 */
	private GeoServerBridgeConfig config = new GeoServerBridgeConfig();

	@Override
	public void setGeoServerBridgeConfig(GeoServerBridgeConfig geoServerBridgeConfig) {
		this.config = geoServerBridgeConfig;
	}

	@Override
	public List<String> listDataStores() throws GeoServerBridgeException {
		return names("/workspaces/" + config.getWorkspace() + "/datastores", "dataStore");
	}

	@Override
	public DataStore getDataStore(String dataStoreName) throws GeoServerBridgeException {
		// GeoServer gives connection parameters as entry pairs of @key and $, and they are folded
		// back into a map. A missing list gives an empty map, and a repeated key keeps its last
		// value.
		JsonNode dataStore = json(config, "GET", "/workspaces/" + config.getWorkspace() + "/datastores/" + dataStoreName, null).path("dataStore");
		Map<String, String> connectionParameters = new HashMap<String, String>();
		for (JsonNode entry : dataStore.path("connectionParameters").path("entry")) {
			connectionParameters.put(entry.path("@key").asText(), entry.path("$").asText());
		}
		return new DataStore(dataStore.path("name").asText(), connectionParameters);
	}

	@Override
	public List<String> listLayers() throws GeoServerBridgeException {
		return names("/workspaces/" + config.getWorkspace() + "/layers", "layer");
	}

	@Override
	public List<String> listLayersOfDataStore(String dataStoreName) throws GeoServerBridgeException {
		return names("/workspaces/" + config.getWorkspace() + "/datastores/" + dataStoreName + "/featuretypes", "featureType");
	}

	@Override
	public GeoserverLayer getGeoserverLayer(String layerName) throws GeoServerBridgeException {
		return layer(config.getWorkspace(), layerName);
	}

	@Override
	public List<GeoserverLayer> getGeoserverLayers() throws GeoServerBridgeException {
		// Costs one GET for the list plus one per layer. The first layer that fails aborts the
		// whole list.
		return layers(listLayers());
	}

	@Override
	public List<GeoserverLayer> getGeoserverLayersOfDataStore(String dataStoreName) throws GeoServerBridgeException {
		return layers(listLayersOfDataStore(dataStoreName));
	}

	@Override
	public void addGeoserverLayer(GeoserverLayer geoserverLayer, FeatureType featureType, Map<String, String> propertyPairs) throws GeoServerBridgeException {
		// With no SRS code, neither srs nor a projection policy is sent.
		addGeoserverLayer(geoserverLayer, featureType, propertyPairs, null, null);
	}

	/**
	 * Publishes the feature type from the configured data store, with the property pairs as its
	 * metadata entries, then gives its layer the GeoserverLayer's default style.
	 */
	@Override
	public void addGeoserverLayer(GeoserverLayer geoserverLayer, FeatureType featureType, Map<String, String> propertyPairs, Integer srsCode, Integer srsHandling) throws GeoServerBridgeException {
		// The feature type becomes a JSON tree so fields can be added before posting. Its null
		// fields are already dropped at this point.
		ObjectNode body = mapper.valueToTree(featureType);
		if (propertyPairs != null) {
			// The property pairs become GeoServer's entry list under metadata. A null key or value
			// makes Map.of throw NullPointerException.
			body.set("metadata", mapper.valueToTree(entries(propertyPairs)));
		}
		if (srsCode != null) {
			// srsHandling indexes PROJECTION_POLICIES and must be 0, 1 or 2 whenever a code is
			// given. For example, srsCode 4326 with srsHandling 1 sends srs EPSG:4326 and
			// projectionPolicy REPROJECT_TO_DECLARED. A null srsHandling throws on unboxing.
			body.put("srs", "EPSG:" + srsCode).put("projectionPolicy", PROJECTION_POLICIES[srsHandling]);
		}
		// Posts into the configured workspace and data store, whatever the arguments. The answer
		// to the POST is not parsed.
		json(config, "POST", "/workspaces/" + config.getWorkspace() + "/datastores/" + config.getDataStore() + "/featuretypes",
				Map.of("featureType", body));
		// The layer is addressed by the feature type's name. When no default style is set, no
		// style request is made.
		if (geoserverLayer.getDefaultStyle() != null) {
			setDefaultLayerStyle(config.getWorkspace(), featureType.getName(), geoserverLayer.getDefaultStyle());
		}
	}

	@Override
	public void addDataStore(DataStore dataStore) throws GeoServerBridgeException {
		// Connection parameters go out in the same entry form that getDataStore reads back.
		json(config, "POST", "/workspaces/" + config.getWorkspace() + "/datastores", Map.of("dataStore",
				Map.of("name", dataStore.getName(), "connectionParameters", entries(dataStore.getConnectionParameters()))));
	}

	/**
	 * Makes the workspace through its namespace, which GeoServer makes together.
	 */
	@Override
	public void addWorkspace(String workspaceName, String namespaceUri) throws GeoServerBridgeException {
		// The workspace name becomes the namespace prefix.
		json(config, "POST", "/namespaces", Map.of("namespace", Map.of("prefix", workspaceName, "uri", namespaceUri)));
	}

	@Override
	public void addWorkspace(String workspaceName, URI namespaceUri) throws GeoServerBridgeException {
		addWorkspace(workspaceName, namespaceUri.toString());
	}

	@Override
	public void addWorkspace(String workspaceName) throws GeoServerBridgeException {
		json(config, "POST", "/workspaces", Map.of("workspace", Map.of("name", workspaceName)));
	}

	/**
	 * Removes the layer, then its resource: a feature type of a PostGIS data store, or else a
	 * coverage of a coverage store.
	 */
	@Override
	public void deleteLayer(String workspaceName, String layerName, DataSource dataSource) throws GeoServerBridgeException {
		// The layer is deleted first. If that DELETE fails, call throws and the resource is not
		// touched.
		call(config, "DELETE", "/layers/" + workspaceName + ":" + layerName, null, null);
		// For PostGIS the feature type is deleted, while GeoTIFF and NetCDF both take the coverage
		// path. The path names the workspace but no store.
		call(config, "DELETE", "/workspaces/" + workspaceName + (dataSource == DataSource.PostGIS ? "/featuretypes/" : "/coverages/") + layerName, null, null);
	}

	@Override
	public void setDefaultLayerStyle(String workspaceName, String layerName, String styleName, Integer min, Integer max) throws GeoServerBridgeException {
		// This public variant uses the bridge's own config. The private overload takes a config so
		// that publish can pass its own.
		setDefaultLayerStyle(config, workspaceName, layerName, styleName(styleName, min, max));
	}

	@Override
	public void setDefaultLayerStyle(String workspaceName, String layerName, String styleName) throws GeoServerBridgeException {
		setDefaultLayerStyle(workspaceName, layerName, styleName, null, null);
	}

	@Override
	public void addLayerStyle(String workspaceName, String layerName, String styleName, Integer min, Integer max) throws GeoServerBridgeException {
		// Reads the layer's current styles, adds the name and writes the full list back. A name
		// that is already listed is sent twice.
		List<String> styles = layer(workspaceName, layerName).getStyles();
		styles.add(styleName(styleName, min, max));
		setLayerStyles(workspaceName, layerName, styles);
	}

	@Override
	public void addLayerStyle(String workspaceName, String layerName, String styleName) throws GeoServerBridgeException {
		addLayerStyle(workspaceName, layerName, styleName, null, null);
	}

	/**
	 * Takes from the layer's styles the one named after the layer.
	 */
	@Override
	public void removeLayerStyle(String workspaceName, String layerName, Integer min, Integer max) throws GeoServerBridgeException {
		List<String> styles = layer(workspaceName, layerName).getStyles();
		// List.remove takes out only the first match. If the name is absent, the list is still
		// written back unchanged.
		styles.remove(styleName(layerName, min, max));
		setLayerStyles(workspaceName, layerName, styles);
	}

	@Override
	public void removeLayerStyle(String workspaceName, String layerName) throws GeoServerBridgeException {
		removeLayerStyle(workspaceName, layerName, null, null);
	}

	@Override
	public FeatureType getFeatureType(String layerName) throws GeoServerBridgeException {
		// Reads from the configured workspace's featuretypes path, which names no data store. The
		// featureType object is mapped with any fields FeatureType lacks ignored.
		return mapper.convertValue(json(config, "GET", "/workspaces/" + config.getWorkspace() + "/featuretypes/" + layerName, null)
				.path("featureType"), FeatureType.class);
	}

	@Override
	public String getStyle(String styleName) throws GeoServerBridgeException {
		// Returns the style's SLD text, decoded as UTF-8.
		return new String(call(config, "GET", "/styles/" + styleName + ".sld", null, null), StandardCharsets.UTF_8);
	}

	@Override
	public List<String> getAllStyles() throws GeoServerBridgeException {
		return names("/styles", "style");
	}

	@Override
	public void addStyle(String styleName, String styleContent) throws GeoServerBridgeException {
		// Only this query's name is URL-encoded. The other methods put style names into paths as
		// given.
		call(config, "POST", "/styles?name=" + URLEncoder.encode(styleName, StandardCharsets.UTF_8), "application/vnd.ogc.sld+xml",
				styleContent.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public void addStyle(String styleName, String styleContent, Integer min, Integer max) throws GeoServerBridgeException {
		addStyle(styleName(styleName, min, max), styleContent);
	}

	/**
	 * Uploads the icon beside the styles, under styles/styleHandle/, where a style finds it.
	 */
	@Override
	public void addStyleIcon(String styleHandle, File styleIconFile) {
		try {
			// The file is read into memory whole and PUT under the style's resource folder.
			// Failures become IllegalStateException because this method declares no checked
			// exception.
			call(config, "PUT", "/resource/styles/" + styleHandle + "/" + styleIconFile.getName(), "application/octet-stream",
					Files.readAllBytes(styleIconFile.toPath()));
		} catch (IOException | GeoServerBridgeException e) {
			throw new IllegalStateException("Could not add icon " + styleIconFile + " of " + styleHandle + ": " + e.getMessage(), e);
		}
	}

	@Override
	public void removeStyle(String styleName) throws GeoServerBridgeException {
		call(config, "DELETE", "/styles/" + styleName + "?purge=true", null, null);
	}

	@Override
	public void removeStyle(String styleName, Integer min, Integer max) throws GeoServerBridgeException {
		removeStyle(styleName(styleName, min, max));
	}

	@Override
	public Boolean workspaceExists(String workspaceName) throws GeoServerBridgeException {
		return exists("/workspaces/" + workspaceName);
	}

	@Override
	public Boolean dataStoreExists(String workspaceName, String dataStoreName) throws GeoServerBridgeException {
		return exists("/workspaces/" + workspaceName + "/datastores/" + dataStoreName);
	}

	@Override
	public Boolean coverageStoreOfCoverageByIdExists(String workspaceName, String coverageId) throws GeoServerBridgeException {
		return exists("/workspaces/" + workspaceName + "/coveragestores/" + coverageId);
	}

	/**
	 * @return false where there is no such store
	 */
	@Override
	public Boolean deleteCoverageStoreByCoverageId(String workspaceName, String coverageId, boolean recurse) throws GeoServerBridgeException {
		// Costs two requests: a GET to check, then the DELETE. recurse is passed on as true or
		// false.
		if (!coverageStoreOfCoverageByIdExists(workspaceName, coverageId)) {
			return false;
		}
		call(config, "DELETE", "/workspaces/" + workspaceName + "/coveragestores/" + coverageId + "?recurse=" + recurse, null, null);
		return true;
	}

	@Override
	public boolean layerExists(String workspaceName, String layerName) {
		// Any failure, not only a missing layer, is logged and answered with false.
		try {
			return exists("/layers/" + workspaceName + ":" + layerName);
		} catch (GeoServerBridgeException e) {
			log.warn("Could not tell whether layer " + layerName + " exists: " + e.getMessage());
			return false;
		}
	}

	@Override
	public void publishGeoTIFF(PublishConfig publishConfig, Coverage coverage) throws Exception {
		publishGeoTIFF(publishConfig, coverage, new ByteArrayInputStream(coverage.getRaster()));
	}

	@Override
	public void publishGeoTIFF(PublishConfig publishConfig, Coverage coverage, InputStream coverageInput) throws Exception {
		// The store is named after the coverage id and holds one coverage. That coverage is named
		// by the config's layer id and titled by its layer name. Map.of throws
		// NullPointerException if either is null.
		publish(config, coverage.getId().toString(), "geotiff", coverageInput, publishConfig, Map.of(publishConfig.getLayerId(), publishConfig.getLayerName()));
	}

	@Override
	public void publishNetCDF(PublishConfig publishConfig, Coverage coverage) throws Exception {
		// Same path as the GeoTIFF case but uploaded as netcdf, so the coverage's native name is
		// the layer name.
		publish(config, coverage.getId().toString(), "netcdf", new ByteArrayInputStream(coverage.getRaster()),
				publishConfig, Map.of(publishConfig.getLayerId(), publishConfig.getLayerName()));
	}

	@Override
	public void publishNetCDF(NetCDFPublishConfig netCDFPublishConfig, Coverage coverage, InputStream coverageInput, GeoServerBridgeConfig gsconfig) throws Exception {
		// Layer ids are turned into strings. The LinkedHashMap keeps the order in which the
		// config's map iterates, and coverages are posted in that order.
		Map<String, String> layers = new LinkedHashMap<String, String>();
		for (Map.Entry<UUID, String> layer : netCDFPublishConfig.getLayeIdToNameMap().entrySet()) {
			layers.put(layer.getKey().toString(), layer.getValue());
		}
		// The upload, the coverages and the styles all use gsconfig rather than this bridge's
		// config. The store takes the config's store name instead of the coverage id.
		publish(gsconfig, netCDFPublishConfig.getStoreName(), "netcdf", coverageInput, netCDFPublishConfig, layers);
	}

	@Override
	public PublishConfig getGeoTIFFPublishConfig(String coverageId) throws Exception {
		String store = "/workspaces/" + config.getWorkspace() + "/coveragestores/" + coverageId;
		// The store's first coverage is taken. A store with no coverages makes get(0) throw
		// IndexOutOfBoundsException.
		String layerId = names(store + "/coverages", "coverage").get(0);
		JsonNode coverage = json(config, "GET", store + "/coverages/" + layerId, null).path("coverage");
		// Its name is the layer id that publish gave it. The title, srs and native bounds come
		// back as they were published, and the default style may be null.
		return new PublishConfig(layerId, coverage.path("title").asText(), coverage.path("srs").asText(),
				mapper.convertValue(coverage.path("nativeBoundingBox"), LayerBounds.class),
				layer(config.getWorkspace(), layerId).getDefaultStyle());
	}

	@Override
	public LayerType getLayerType(String layerName) throws GeoServerBridgeException {
		// valueOf throws IllegalArgumentException when GeoServer's type text is not the name of a
		// LayerType constant.
		return LayerType.valueOf(getGeoserverLayer(layerName).getType());
	}

	/**
	 * Tells the type from the header of the raw bytes: TIFF is GeoTIFF; NetCDF classic or
	 * NetCDF-4, which is HDF5, is NetCDF.
	 */
	@Override
	public CoverageType getCoverageType(Object rawData) throws GeoServerBridgeException {
		if (rawData instanceof byte[]) {
			byte[] data = (byte[]) rawData;
			// Up to eight leading bytes are read as ISO-8859-1, which maps each byte to one char,
			// so the byte patterns can be compared as strings. Fewer bytes simply give a shorter
			// header.
			String header = new String(data, 0, Math.min(data.length, 8), StandardCharsets.ISO_8859_1);
			if (header.startsWith("II*\0") || header.startsWith("MM\0*")) {
				return CoverageType.GeoTIFF;
			}
			if (header.startsWith("CDF") || header.startsWith("\u0089HDF\r\n\u001a\n")) {
				return CoverageType.NetCDF;
			}
		}
		// Input that is not a byte array, or that has neither header, ends here.
		throw new GeoServerBridgeException("Not a GeoTIFF or NetCDF coverage");
	}

	/**
	 * Uploads the file into the coverage store, then publishes one coverage per entry of layers
	 * (layer id to name) with the config's CRS, bounds and default style. A GeoTIFF holds one
	 * coverage, named after its store; a NetCDF holds one per variable, named as the layer.
	 */
	private void publish(GeoServerBridgeConfig gs, String store, String format, InputStream data, PublishConfig publishConfig, Map<String, String> layers) throws Exception {
		String storePath = "/workspaces/" + gs.getWorkspace() + "/coveragestores/" + store;
		// configure=none uploads the file only. The coverages are configured by the POSTs below,
		// each with its chosen name.
		call(gs, "PUT", storePath + "/file." + format + "?configure=none", "application/octet-stream", data.readAllBytes());
		for (Map.Entry<String, String> layer : layers.entrySet()) {
			// For a GeoTIFF the native name is the store name; for a NetCDF it is the layer name.
			// For example, publishGeoTIFF of coverage c with layer id L and name N posts name L,
			// nativeName c and title N into store c.
			ObjectNode coverage = mapper.createObjectNode().put("name", layer.getKey())
					.put("nativeName", "geotiff".equals(format) ? store : layer.getValue()).put("title", layer.getValue())
					.put("srs", publishConfig.getNativeCrs()).put("nativeCRS", publishConfig.getNativeCrs());
			// The bounds are serialized from the config's LayerBounds. The same native CRS is sent
			// as both srs and nativeCRS.
			coverage.set("nativeBoundingBox", mapper.valueToTree(publishConfig.getBounds()));
			json(gs, "POST", storePath + "/coverages", Map.of("coverage", coverage));
			if (publishConfig.getStyleName() != null) {
				// The style is set through the config passed in, so the NetCDF variant's own
				// config applies here as well.
				setDefaultLayerStyle(gs, gs.getWorkspace(), layer.getKey(), publishConfig.getStyleName());
			}
		}
	}

	private void setDefaultLayerStyle(GeoServerBridgeConfig gs, String workspaceName, String layerName, String styleName) throws GeoServerBridgeException {
		// The body carries only the default style.
		json(gs, "PUT", "/layers/" + workspaceName + ":" + layerName, Map.of("layer", Map.of("defaultStyle", Map.of("name", styleName))));
	}

	private void setLayerStyles(String workspaceName, String layerName, List<String> styles) throws GeoServerBridgeException {
		List<Map<String, String>> style = new ArrayList<Map<String, String>>();
		// Each name becomes its own object with a name field under layer.styles.style. The PUT
		// sends the whole list.
		styles.forEach(name -> style.add(Map.of("name", name)));
		json(config, "PUT", "/layers/" + workspaceName + ":" + layerName, Map.of("layer", Map.of("styles", Map.of("style", style))));
	}

	private GeoserverLayer layer(String workspaceName, String layerName) throws GeoServerBridgeException {
		// Always reads through the bridge's own config, whichever workspace is named.
		JsonNode layer = json(config, "GET", "/layers/" + workspaceName + ":" + layerName, null).path("layer");
		List<String> styles = new ArrayList<String>();
		for (JsonNode style : layer.path("styles").path("style")) {
			styles.add(style.path("name").asText());
		}
		// A missing default style yields null rather than empty text.
		return new GeoserverLayer(layer.path("name").asText(), layer.path("type").asText(),
				layer.path("defaultStyle").path("name").asText(null), styles);
	}

	private List<GeoserverLayer> layers(List<String> layerNames) throws GeoServerBridgeException {
		List<GeoserverLayer> layers = new ArrayList<GeoserverLayer>();
		for (String layerName : layerNames) {
			layers.add(getGeoserverLayer(layerName));
		}
		return layers;
	}

	/**
	 * The style named styleName_min_max, or styleName where a bound is null.
	 */
	private static String styleName(String styleName, Integer min, Integer max) {
		// Example: heat with min 0 and max 100 gives heat_0_100. A null bound gives heat.
		return min == null || max == null ? styleName : styleName + "_" + min + "_" + max;
	}

	/**
	 * GeoServer's form of a map: {"entry": [{"@key": key, "$": value}, ...]}.
	 */
	private static Map<String, Object> entries(Map<String, String> map) {
		List<Map<String, String>> entry = new ArrayList<Map<String, String>>();
		// Map.of rejects nulls, so a null key or value throws NullPointerException. An empty map
		// gives an empty entry list.
		map.forEach((key, value) -> entry.add(Map.of("@key", key, "$", value)));
		return Map.of("entry", entry);
	}

	private List<String> names(String path, String kind) throws GeoServerBridgeException {
		List<String> names = new ArrayList<String>();
		// For kind dataStore this reads dataStores.dataStore and takes each item's name. A missing
		// path gives an empty list.
		for (JsonNode item : json(config, "GET", path, null).path(kind + "s").path(kind)) {
			names.add(item.path("name").asText());
		}
		return names;
	}

	private Boolean exists(String path) throws GeoServerBridgeException {
		// 404 means absent, and any other status of 300 or more throws. A redirect or an auth
		// failure is therefore never read as absent.
		int status = send(config, "GET", path, null, null).statusCode();
		if (status == 404) {
			return false;
		}
		if (status >= 300) {
			throw new GeoServerBridgeException("GET " + path + " answered " + status);
		}
		return true;
	}

	private JsonNode json(GeoServerBridgeConfig gs, String method, String path, Object body) throws GeoServerBridgeException {
		try {
			byte[] answer = call(gs, method, path, "application/json", body == null ? null : mapper.writeValueAsBytes(body));
			// Only GET answers are parsed. Other methods return a missing node, and any path
			// lookup on it stays missing.
			return "GET".equals(method) ? mapper.readTree(answer) : mapper.missingNode();
		} catch (IOException e) {
			// A body that cannot be written and an answer that is not JSON both end here.
			throw new GeoServerBridgeException(method + " " + path + " gave no JSON: " + e.getMessage(), e);
		}
	}

	private byte[] call(GeoServerBridgeConfig gs, String method, String path, String contentType, byte[] body) throws GeoServerBridgeException {
		HttpResponse<byte[]> response = send(gs, method, path, contentType, body);
		// Statuses of 300 and above fail, with the response body as text in the message.
		if (response.statusCode() >= 300) {
			throw new GeoServerBridgeException(method + " " + path + " answered " + response.statusCode() + ": "
					+ new String(response.body(), StandardCharsets.UTF_8));
		}
		return response.body();
	}

	private HttpResponse<byte[]> send(GeoServerBridgeConfig gs, String method, String path, String contentType, byte[] body) throws GeoServerBridgeException {
		// The path is appended to the server URL plus /rest without encoding, so names must
		// already be valid in a URI. Otherwise URI.create throws IllegalArgumentException.
		log.debug(method + " " + gs.getGeoServerUrl() + "/rest" + path);
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(gs.getGeoServerUrl() + "/rest" + path))
				.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(
						(gs.getGeoServerUser() + ":" + gs.getGeoServerPassword()).getBytes(StandardCharsets.UTF_8)))
				.header("Accept", "application/json")
				.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body));
		// Content-Type is set only when a body is sent.
		if (body != null) {
			request.header("Content-Type", contentType);
		}
		try {
			return client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
		} catch (IOException e) {
			throw new GeoServerBridgeException(method + " " + path + " failed: " + e, e);
		} catch (InterruptedException e) {
			// Restores the interrupt flag before turning the interruption into
			// GeoServerBridgeException.
			Thread.currentThread().interrupt();
			throw new GeoServerBridgeException(method + " " + path + " was interrupted", e);
		}
	}
}
