/*
 * Declares the operations for talking to a map server catalog: listing and reading data stores,
 * layers, feature types and styles; creating workspaces, stores and layers; attaching, replacing
 * and removing layer styles; and publishing GeoTIFF and NetCDF coverages described by a
 * PublishConfig together with a Coverage. Connection settings arrive through
 * setGeoServerBridgeConfig, and one NetCDF publish overload also takes a GeoServerBridgeConfig
 * directly. Most calls report failure through GeoServerBridgeException, while the publish and
 * publish-config methods declare the broader Exception.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge;

import gr.belbefen.geoanalytics.context.GeoServerBridgeConfig;
import gr.belbefen.geoanalytics.dataaccess.entities.coverage.Coverage;
import gr.belbefen.geoanalytics.dataaccess.entities.layer.DataSource;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.CoverageType;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.DataStore;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.FeatureType;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.GeoserverLayer;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.LayerType;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.NetCDFPublishConfig;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.PublishConfig;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.exception.GeoServerBridgeException;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.util.List;
import java.util.Map;

public interface GeoServerBridge {

    void setGeoServerBridgeConfig(GeoServerBridgeConfig geoServerBridgeConfig);

    List<String> listDataStores() throws GeoServerBridgeException;

    DataStore getDataStore(String dataStoreName) throws GeoServerBridgeException;

    List<String> listLayers() throws GeoServerBridgeException;

    List<String> listLayersOfDataStore(String dataStoreName) throws GeoServerBridgeException;

    GeoserverLayer getGeoserverLayer(String layerName) throws GeoServerBridgeException;

    List<GeoserverLayer> getGeoserverLayers() throws GeoServerBridgeException;

    List<GeoserverLayer> getGeoserverLayersOfDataStore(String dataStoreName) throws GeoServerBridgeException;

    /**
     * The two addGeoserverLayer overloads differ only in the extra boxed srsCode and srsHandling
     * arguments, so callers can pass null for either.
     */
    void addGeoserverLayer(GeoserverLayer geoserverLayer, FeatureType featureType, Map<String, String> propertyPairs) throws GeoServerBridgeException;

    void addGeoserverLayer(GeoserverLayer geoserverLayer, FeatureType featureType, Map<String, String> propertyPairs, Integer srsCode, Integer srsHandling) throws GeoServerBridgeException;

    void addDataStore(DataStore dataStore) throws GeoServerBridgeException;

    /**
     * Three overloads accept the namespace as a String, as a URI, or not at all.
     */
    void addWorkspace(String workspaceName, String namespaceUri) throws GeoServerBridgeException;

    void addWorkspace(String workspaceName, URI namespaceUri) throws GeoServerBridgeException;

    void addWorkspace(String workspaceName) throws GeoServerBridgeException;

    /**
     * Deletion needs the workspace, the layer name and the layer's DataSource, not the name alone.
     */
    void deleteLayer(String workspaceName, String layerName, DataSource dataSource) throws GeoServerBridgeException;

    /**
     * The style methods come in pairs, one taking boxed Integer min and max and one without them;
     * the removeLayerStyle and removeStyle overloads follow the same pattern.
     */
    void setDefaultLayerStyle(String workspaceName, String layerName, String styleName, Integer min, Integer max) throws GeoServerBridgeException;

    void setDefaultLayerStyle(String workspaceName, String layerName, String styleName) throws GeoServerBridgeException;

    void addLayerStyle(String workspaceName, String layerName, String styleName, Integer min, Integer max) throws GeoServerBridgeException;

    void addLayerStyle(String workspaceName, String layerName, String styleName) throws GeoServerBridgeException;

    void removeLayerStyle(String workspaceName, String layerName, Integer min, Integer max) throws GeoServerBridgeException;

    void removeLayerStyle(String workspaceName, String layerName) throws GeoServerBridgeException;

    FeatureType getFeatureType(String layerName) throws GeoServerBridgeException;

    String getStyle(String styleName) throws GeoServerBridgeException;

    List<String> getAllStyles() throws GeoServerBridgeException;

    void addStyle(String styleName, String styleContent) throws GeoServerBridgeException;

    void addStyle(String styleName, String styleContent, Integer min, Integer max) throws GeoServerBridgeException;

    /**
     * Unlike its neighbours, this method declares no checked exception, so callers are not forced
     * to handle a failed icon upload.
     */
    void addStyleIcon(String styleHandle, File styleIconFile);

    void removeStyle(String styleName) throws GeoServerBridgeException;

    void removeStyle(String styleName, Integer min, Integer max) throws GeoServerBridgeException;

    /**
     * The existence checks return boxed Boolean, so callers comparing with == or unboxing should
     * allow for null; layerExists below returns a primitive boolean and declares no checked
     * exception.
     */
    Boolean workspaceExists(String workspaceName) throws GeoServerBridgeException;

    Boolean dataStoreExists(String workspaceName, String dataStoreName) throws GeoServerBridgeException;

    Boolean coverageStoreOfCoverageByIdExists(String workspaceName, String coverageId) throws GeoServerBridgeException;

    /**
     * The recurse flag is passed through to the deletion, and the Boolean result reports its
     * outcome.
     */
    Boolean deleteCoverageStoreByCoverageId(String workspaceName, String coverageId, boolean recurse) throws GeoServerBridgeException;

    boolean layerExists(String workspaceName, String layerName);

    void publishGeoTIFF(PublishConfig publishConfig, Coverage coverage) throws Exception;

    /**
     * The overload with an InputStream takes the coverage bytes from the caller instead of from
     * the Coverage alone.
     */
    void publishGeoTIFF(PublishConfig publishConfig, Coverage coverage, InputStream coverageInput) throws Exception;

    void publishNetCDF(PublishConfig publishConfig, Coverage coverage) throws Exception;

    /**
     * This NetCDF overload requires the NetCDF-specific config and takes its own
     * GeoServerBridgeConfig, separate from the one set through setGeoServerBridgeConfig.
     */
    void publishNetCDF(NetCDFPublishConfig netCDFPublishConfig, Coverage coverage, InputStream coverageInput, GeoServerBridgeConfig gsconfig) throws Exception;

    PublishConfig getGeoTIFFPublishConfig(String coverageId) throws Exception;

    LayerType getLayerType(String layerName) throws GeoServerBridgeException;

    /**
     * Takes raw data as a plain Object, so any type can be passed and the check happens only at
     * run time.
     */
    CoverageType getCoverageType(Object rawData) throws GeoServerBridgeException;

}
