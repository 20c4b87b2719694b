/*
 * Integration tests of GeoServerBridgeImpl against a local GeoServerStandIn server. Before each
 * test a fresh server starts and workspace ws is created, and after each test the server is
 * stopped, so the tests share no state. One test takes data stores, styles, vector layers and the
 * links between layers and styles through create, read and delete. The other publishes a GeoTIFF
 * and a NetCDF coverage, reads them back, and checks how raw bytes are classified.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import gr.belbefen.geoanalytics.context.GeoServerBridgeConfig;
import gr.belbefen.geoanalytics.dataaccess.entities.coverage.Coverage;
import gr.belbefen.geoanalytics.dataaccess.entities.layer.DataSource;
import gr.belbefen.geoanalytics.dataaccess.entities.sysconfig.xml.layer.LayerBounds;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.Bounds;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.CoverageType;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.DataStore;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.FeatureType;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.GeoserverLayer;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.LayerType;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.NetCDFPublishConfig;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.PublishConfig;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.exception.GeoServerBridgeException;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.GeoServerStandIn;

public class GeoServerBridgeImplTest {

	/**
	 * Minimal style body; getStyle must return it unchanged.
	 */
	private static final String SLD = "<StyledLayerDescriptor version=\"1.0.0\"/>";

	private GeoServerStandIn geoServer;
	private GeoServerBridge bridge;

	@Before
	public void start() throws Exception {
		// Port 0 is passed, and the URL uses the port that getPort reports.
		geoServer = new GeoServerStandIn(0, "admin", "geoserver");
		GeoServerBridgeConfig config = new GeoServerBridgeConfig();
		config.setGeoServerUrl("http://localhost:" + geoServer.getPort() + "/geoserver");
		config.setWorkspace("ws");
		config.setDataStore("postgis");
		bridge = new GeoServerBridgeImpl();
		bridge.setGeoServerBridgeConfig(config);
		// Creates the workspace that every test relies on, since the config names ws.
		bridge.addWorkspace("ws", "http://localhost/ws");
	}

	@After
	public void stop() {
		geoServer.stop();
	}

	@Test
	public void workspacesDataStoresLayersAndStyles() throws Exception {
		assertTrue(bridge.workspaceExists("ws"));
		assertFalse(bridge.workspaceExists("other"));
		bridge.addDataStore(new DataStore("postgis", Map.of("host", "localhost", "dbtype", "postgis")));
		assertEquals(List.of("postgis"), bridge.listDataStores());
		assertEquals("postgis", bridge.getDataStore("postgis").getConnectionParameters().get("dbtype"));
		assertTrue(bridge.dataStoreExists("ws", "postgis"));
		assertThrows(GeoServerBridgeException.class, () -> bridge.getDataStore("missing"));

		// A plain addStyle keeps the name as given, and bounds 1 and 5 produce roads_1_5. A null
		// lower bound keeps the plain name rivers. The listing comes back in alphabetical order,
		// not in insertion order.
		bridge.addStyle("roads", SLD);
		bridge.addStyle("roads", SLD, 1, 5);
		bridge.addStyle("rivers", SLD, null, 5);
		assertEquals(List.of("rivers", "roads", "roads_1_5"), bridge.getAllStyles());
		assertEquals(SLD, bridge.getStyle("roads_1_5"));

		// Bounds take minx, maxx, miny and maxy in that order, so this box spans x from 20 to 28
		// and y from 35 to 42.
		FeatureType featureType = new FeatureType("rivers", "rivers", "Rivers", null, new Bounds(20, 28, 35, 42, "EPSG:4326"));
		// The layer leaves its name and type null, yet it is listed under the feature type's name
		// rivers, and 2100 comes back as srs EPSG:2100.
		bridge.addGeoserverLayer(new GeoserverLayer(null, null, "roads", null), featureType, Map.of("source", "survey"), 2100, 1);
		assertEquals(List.of("rivers"), bridge.listLayers());
		assertEquals(List.of("rivers"), bridge.listLayersOfDataStore("postgis"));
		assertEquals(LayerType.VECTOR, bridge.getLayerType("rivers"));
		assertEquals("EPSG:2100", bridge.getFeatureType("rivers").getSrs());
		assertEquals(featureType.getNativeBoundingBox(), bridge.getFeatureType("rivers").getNativeBoundingBox());
		assertEquals("roads", bridge.getGeoserverLayers().get(0).getDefaultStyle());

		// Bounds 1 and 5 make the default style roads_1_5, the same naming that addStyle uses.
		bridge.setDefaultLayerStyle("ws", "rivers", "roads", 1, 5);
		bridge.addLayerStyle("ws", "rivers", "rivers");
		bridge.addLayerStyle("ws", "rivers", "roads");
		// Extra styles keep the order in which they were added.
		assertEquals(new GeoserverLayer("rivers", "VECTOR", "roads_1_5", List.of("rivers", "roads")), bridge.getGeoserverLayersOfDataStore("postgis").get(0));
		// With no style named, this call leaves only roads among the layer's styles.
		bridge.removeLayerStyle("ws", "rivers");
		assertEquals(List.of("roads"), bridge.getGeoserverLayer("rivers").getStyles());
		// Removing with bounds 1 and 5 targets roads_1_5 and leaves the plain roads style in
		// place.
		bridge.removeStyle("roads", 1, 5);
		bridge.removeStyle("rivers");
		assertEquals(List.of("roads"), bridge.getAllStyles());

		bridge.deleteLayer("ws", "rivers", DataSource.PostGIS);
		assertFalse(bridge.layerExists("ws", "rivers"));
		assertEquals(List.of(), bridge.listLayersOfDataStore("postgis"));
	}

	@Test
	public void coveragesArePublishedReadBackAndDeleted() throws Exception {
		Coverage coverage = new Coverage();
		coverage.setId(UUID.randomUUID());
		// Only this short header is supplied, and the bridge must classify it as GeoTIFF.
		coverage.setRaster(new byte[] {'I', 'I', '*', 0, 8, 0, 0, 0});
		assertEquals(CoverageType.GeoTIFF, bridge.getCoverageType(coverage.getRaster()));
		PublishConfig published = new PublishConfig("landcover", "Land cover", "EPSG:4326", new LayerBounds(20, 35, 28, 42), "raster");
		bridge.publishGeoTIFF(published, coverage);

		// The configs are compared by their toString output, not by equals.
		assertEquals(published.toString(), bridge.getGeoTIFFPublishConfig(coverage.getId().toString()).toString());
		assertTrue(bridge.coverageStoreOfCoverageByIdExists("ws", coverage.getId().toString()));
		assertEquals(LayerType.RASTER, bridge.getLayerType("landcover"));
		// With the last argument false the deletion throws. With true it returns true, and
		// afterwards both the coverage store and the landcover layer are gone.
		assertThrows(GeoServerBridgeException.class, () -> bridge.deleteCoverageStoreByCoverageId("ws", coverage.getId().toString(), false));
		assertTrue(bridge.deleteCoverageStoreByCoverageId("ws", coverage.getId().toString(), true));
		assertFalse(bridge.coverageStoreOfCoverageByIdExists("ws", coverage.getId().toString()));
		assertFalse(bridge.layerExists("ws", "landcover"));

		byte[] netCDF = {'C', 'D', 'F', 1};
		assertEquals(CoverageType.NetCDF, bridge.getCoverageType(netCDF));
		// A second, different header also counts as NetCDF, while an unknown header is rejected.
		assertEquals(CoverageType.NetCDF, bridge.getCoverageType("\u0089HDF\r\n\u001a\n".getBytes("ISO-8859-1")));
		assertThrows(GeoServerBridgeException.class, () -> bridge.getCoverageType(new byte[] {'P', 'K', 3, 4}));
		UUID temperature = UUID.randomUUID(), rain = UUID.randomUUID();
		// publishNetCDF is given a separate config that sets no data store.
		GeoServerBridgeConfig config = new GeoServerBridgeConfig();
		config.setGeoServerUrl("http://localhost:" + geoServer.getPort() + "/geoserver");
		config.setWorkspace("ws");
		bridge.publishNetCDF(new NetCDFPublishConfig(null, null, "EPSG:4326", new LayerBounds(20, 35, 28, 42), "raster",
				Map.of(temperature, "t2m", rain, "tp"), "climate"), coverage, new ByteArrayInputStream(netCDF), config);
		// Layers are named after the UUID keys of the variable map, not after the variable names.
		assertTrue(bridge.layerExists("ws", temperature.toString()));
		assertEquals(LayerType.RASTER, bridge.getLayerType(rain.toString()));
	}
}
