/*
 * Builds GeoServer WMS, WFS and WCS request URLs for a single layer from the same seven string
 * parts. The three public WMS getters read the fields each time they are called. The WFS and WCS
 * URLs are built once in the constructor and stored in three maps keyed by layer type. VECTOR maps
 * to WFS URLs, RASTER to WCS URLs and UNKNOWN to an empty string. The three lookup methods return
 * from these maps, so they always return URLs built from the values given at construction.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge.metadata.utils;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * <p>
 * Use to build the necessary GeoServer Urls: 
 * 
 	<ul>	 
			<li>WMS_GetMap</li>
			<li>WMS_GetFeatureInfo</li>
			<li>WMS_GetCapabilities</li>
			<li>WFS_GetFeature</li>
			<li>WFS_DescribeFeatureType</li>
			<li>WFS_GetCapabilities</li>
			<li>WCS_GetCoverage</li>
			<li>WCS_DescribeCoverage</li>
			<li>WCS_GetCapabilities</li>
	</ul>
 * </p>
 * 
 */
public class BuildWmsUrl {
	/**
	 * These three strings are the only keys in each lookup map. Lookups are case-sensitive, so
	 * "vector" is treated as unknown.
	 */
	public static final String VECTOR = "VECTOR";
	public static final String RASTER = "RASTER";
	public static final String UNKNOWN = "UNKNOWN";

	private static Logger log = LoggerFactory.getLogger(BuildWmsUrl.class);

	private String baseUrl;
	private String workspace;
	private String layerName;
	private String height;
	private String width;
	private String bBox;
	private String srs;

	/**
	 * The maps hold plain strings, not builders. A setter called after construction changes the
	 * WMS getters' output but not what the lookup methods return.
	 */
	private Map<String, String> layerTypeToGetLayerInfoUrl = null;
	private Map<String, String> layerTypeDescribeLayerUrl = null;
	private Map<String, String> layerTypeGetCapabilitiesUrl = null;

	public BuildWmsUrl(String baseUrl, String workspace, String layerName, String height, String width, String bBox,
			String srs) {
		log.debug("Initialize BuildWmsUrl...");
		this.baseUrl = baseUrl;
		this.workspace = workspace;
		this.layerName = layerName;
		this.height = height;
		this.width = width;
		this.bBox = bBox;
		this.srs = srs;

		// The private URL builders are called here, after all fields are assigned, because they
		// read those fields. Calling them earlier would put "null" into every stored URL.
		layerTypeToGetLayerInfoUrl = new HashMap<String, String>();
		layerTypeToGetLayerInfoUrl.put(VECTOR, getFinalWfsGetFeatureUrl());
		layerTypeToGetLayerInfoUrl.put(RASTER, getFinalWcsGetCoverageUrl());
		layerTypeToGetLayerInfoUrl.put(UNKNOWN, "");

		layerTypeDescribeLayerUrl = new HashMap<String, String>();
		layerTypeDescribeLayerUrl.put(VECTOR, getFinalWfsDescribeFeatureTypeURL());
		layerTypeDescribeLayerUrl.put(RASTER, getFinalWcsDescribeCoverageURL());
		layerTypeDescribeLayerUrl.put(UNKNOWN, "");

		layerTypeGetCapabilitiesUrl = new HashMap<String, String>();
		layerTypeGetCapabilitiesUrl.put(VECTOR, getWfsGetCapabilitiesUrl());
		layerTypeGetCapabilitiesUrl.put(RASTER, getWcsGetCapabilitiesUrl());
		layerTypeGetCapabilitiesUrl.put(UNKNOWN, "");
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		log.trace("Setting base url: " + baseUrl);
		this.baseUrl = baseUrl;
	}

	public String getWorkspace() {
		return workspace;
	}

	public void setWorkspace(String workspace) {
		log.trace("Setting workspace: " + workspace);
		this.workspace = workspace;
	}

	public String getLayerName() {
		return layerName;
	}

	public void setLayerName(String layerName) {
		log.trace("Setting layer name: " + layerName);
		this.layerName = layerName;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		log.trace("Setting height: " + height);
		this.height = height;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		log.trace("Setting width: " + width);
		this.width = width;
	}

	public String getbBox() {
		return bBox;
	}

	public void setbBox(String bBox) {
		log.trace("Setting bounding box: " + bBox);
		this.bBox = bBox;
	}

	public String getSrs() {
		return srs;
	}

	public void setSrs(String srs) {
		log.trace("Setting srs: " + srs);
		this.srs = srs;
	}

	/**
	 * Requests a transparent PNG with an empty STYLES value. The layer name is passed without a
	 * workspace prefix, and it is also repeated as an extra "layername" parameter.
	 */
	public String getWmsGetMapUrl() {
		return baseUrl + "/" + workspace + "/wms?SERVICE=WMS&LAYERS=" + layerName
				+ "&FORMAT=image%2Fpng&HEIGHT=" + height + "&TRANSPARENT=TRUE&REQUEST=GetMap&BBOX=" + bBox
				+ "&WIDTH=" + width + "&STYLES=&SRS=" + srs + "&VERSION=1.0.0&layername=" + layerName;
	}

	/**
	 * Unlike GetMap, LAYERS and query_layers use the "workspace:layerName" form. The query pixel
	 * is fixed at X=1, Y=10 within the width-by-height image, and the response is requested as
	 * HTML.
	 */
	public String getWmsGetFeatureInfoUrl() {
		return baseUrl + "/" + workspace + "/wms?SERVICE=WMS&LAYERS=" + workspace + ":" + layerName
				+ "&query_layers=" + workspace + ":" + layerName + "&X=1&Y=10" + "&FORMAT=image%2Fpng&HEIGHT=" + height
				+ "&TRANSPARENT=TRUE&REQUEST=GetFeatureInfo&BBOX=" + bBox + "&WIDTH=" + width + "&STYLES=&SRS=" + srs
				+ "&VERSION=1.0.0&info_format=text%2Fhtml&layername=" + layerName;
	}

	public String getWmsGetCapabilitiesUrl() {
		return baseUrl + "/" + workspace + "/wms?SERVICE=WMS&REQUEST=GetCapabilities&VERSION=1.0.0&layername=" + workspace + ":"
				+ layerName;
	}

	/**
	 * The CRS is hard-coded to epsg:4326 and the srs field is not used. The coverage is requested
	 * as GEOTIFF at the given height, width and bBox.
	 */
	private String getFinalWcsGetCoverageUrl() {
		return baseUrl + "/" + workspace + "/wcs?SERVICE=WCS&REQUEST=GetCoverage" + "&crs=epsg:4326&VERSION=1.0.0"
				+ "&FORMAT=GEOTIFF&HEIGHT=" + height + "&WIDTH=" + width + "&coverage=" + layerName + "&layername="
				+ layerName + "&BBOX=" + bBox;
	}

	private String getFinalWcsDescribeCoverageURL() {

		return baseUrl + "/" + workspace + "/wcs" + "?SERVICE=WCS&VERSION=1.0.0&REQUEST=DescribeCoverage&coverage="
				+ layerName + "&layername=" + layerName;
	}

	private String getWcsGetCapabilitiesUrl() {

		return baseUrl + "/" + workspace + "/wcs?SERVICE=WCS&REQUEST=GetCapabilities&VERSION=1.0.0&layername="
				+ layerName;
	}

	private String getFinalWfsDescribeFeatureTypeURL() {
		return baseUrl + "/" + workspace + "/wfs?SERVICE=WFS&VERSION=1.0.0&REQUEST=DescribeFeatureType&TypeNames="
				+ layerName + "&layername=" + layerName;
	}

	private String getWfsGetCapabilitiesUrl() {
		return baseUrl + "/" + workspace + "/wfs?SERVICE=WFS" + "&REQUEST=GetCapabilities&VERSION=1.0.0&layername="
				+ layerName;
	}

	/**
	 * The WFS URL for VECTOR layers asks for JSON output and repeats the layer name as both
	 * typeName and layername.
	 */
	private String getFinalWfsGetFeatureUrl() {
		return baseUrl + "/" + workspace + "/wfs?SERVICE=WFS" + "&REQUEST=GetFeature&VERSION=1.0.0&layername="
				+ layerName + "&typeName=" + layerName + "&HEIGHT=" + height + "&WIDTH=" + width
				+ "&OUTPUTFORMAT=application/json&BBOX=" + bBox;
	}

	public String getDataAtPointUrlByLayerType(String layerType) {
		// A null or unrecognised type falls back to UNKNOWN. For example, "POINT" resolves to
		// UNKNOWN and the method returns "" instead of null. The same fallback is used by the two
		// lookup methods below.
		layerType = layerType != null && layerTypeToGetLayerInfoUrl.containsKey(layerType) ? layerType : UNKNOWN;
		return layerTypeToGetLayerInfoUrl.get(layerType);
	}

	public String getDescribeLayerURL(String layerType) {
		layerType = layerType != null && layerTypeDescribeLayerUrl.containsKey(layerType) ? layerType : UNKNOWN;
		return layerTypeDescribeLayerUrl.get(layerType);
	}

	public String getCapabilitiesURL(String layerType) {
		layerType = layerType != null && layerTypeGetCapabilitiesUrl.containsKey(layerType) ? layerType : UNKNOWN;
		return layerTypeGetCapabilitiesUrl.get(layerType);
	}

	/**
	 * Builds one instance from sample values whose bBox and srs are already percent-encoded. It
	 * logs the three WMS URLs, then logs the three lookup URLs for VECTOR and for RASTER.
	 */
	public static void main(String[] args) {
		String baseUrl = "http://localhost:8082/geoanalytics";
		String workspace = "geoanalytics";
		String layerName = "1b113a15-e01c-43b7-8148-11188715d9e6";
		String height = "400";
		String width = "600";
		String bBox = "22.0880126953125%2C36.32080078125%2C23.1976318359375%2C37.430419921875";
		String srs = "EPSG%3A4326";

		BuildWmsUrl wmsUrl = new BuildWmsUrl(baseUrl, workspace, layerName, height, width, bBox, srs);

		log.info("WMS getMap: " + wmsUrl.getWmsGetMapUrl());
		log.info("WMS getWmsGetFeatureInfoUrl: " + wmsUrl.getWmsGetFeatureInfoUrl());
		log.info("WMS getWmsGetCapabilitiesUrl: " + wmsUrl.getWmsGetCapabilitiesUrl());

		log.info("WFS getCapabilitiesURL: " + wmsUrl.getCapabilitiesURL(VECTOR));
		log.info("WFS getDataAtPointUrlByLayerType: " + wmsUrl.getDataAtPointUrlByLayerType(VECTOR));

		log.info("WFS getDescribeLayerURL: " + wmsUrl.getDescribeLayerURL(VECTOR));

		log.info("WFS getCapabilitiesURL: " + wmsUrl.getCapabilitiesURL(RASTER));
		log.info("WFS getDataAtPointUrlByLayerType: " + wmsUrl.getDataAtPointUrlByLayerType(RASTER));

		log.info("WFS getDescribeLayerURL: " + wmsUrl.getDescribeLayerURL(RASTER));
	}

}
