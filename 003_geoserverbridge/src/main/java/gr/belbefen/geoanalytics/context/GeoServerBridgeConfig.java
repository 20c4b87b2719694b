package gr.belbefen.geoanalytics.context;

import lombok.Data;

/**
 * Where the bridges find GeoServer and GeoNetwork, and the workspace and data store GeoServer's
 * resources live in. Each value defaults to a server on localhost and can be overridden by the
 * system property named beside it.
 */
@Data
public class GeoServerBridgeConfig {
	private String geoServerUrl = System.getProperty("geoserver.url", "http://localhost:8080/geoserver");
	private String geoServerUser = System.getProperty("geoserver.user", "admin");
	private String geoServerPassword = System.getProperty("geoserver.password", "geoserver");
	private String workspace = System.getProperty("geoserver.workspace", "geoanalytics");
	private String dataStore = System.getProperty("geoserver.datastore", "geoanalytics");
	private String geoNetworkUrl = System.getProperty("geonetwork.url", "http://localhost:8081/geonetwork");
	private String geoNetworkUser = System.getProperty("geonetwork.user", "admin");
	private String geoNetworkPassword = System.getProperty("geonetwork.password", "admin");
}
