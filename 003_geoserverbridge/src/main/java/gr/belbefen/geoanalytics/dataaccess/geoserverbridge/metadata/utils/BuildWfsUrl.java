/*
 * Builds a GeoServer WFS GetFeature request URL by joining seven caller-supplied string parts. The
 * constructor sets every part, each setter replaces one part, and getFinalWfsUrl reads the current
 * values each time it is called, so a change made through a setter shows up in the next URL.
 * Values are joined without any URL encoding, so callers must pass values that are already
 * encoded.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge.metadata.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Use to build the neccesary Wfs Urls
 * </p>
 * 
 * 
 */
public class BuildWfsUrl {
	private static Logger log = LoggerFactory.getLogger(BuildWfsUrl.class);

	/**
	 * All parts are kept as raw strings. Height, width and bBox are never parsed as numbers, so
	 * any text, including an already percent-encoded bounding box, passes through unchanged.
	 */
	private String baseUrl;
	private String workspace;
	private String layerName;
	private String height;
	private String width;
	private String bBox;
	private String srs;

	public BuildWfsUrl(String baseUrl, String workspace, String layerName, String height, String width, String bBox,
			String srs) {
		log.debug("Initialize BuildWfsUrl...");
		this.baseUrl = baseUrl;
		this.workspace = workspace;
		this.layerName = layerName;
		this.height = height;
		this.width = width;
		this.bBox = bBox;
		this.srs = srs;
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
	 * The result is "<baseUrl>/<workspace>/wfs?..." with fixed SERVICE, REQUEST and VERSION=1.0.0.
	 * For example, baseUrl "B", workspace "ws", layerName "roads", height "400" and width "600"
	 * give
	 * "B/ws/wfs?SERVICE=WFS&TYPENAME=roads&HEIGHT=400&REQUEST=GetFeature&BBOX=...&WIDTH=600&SRSNAME=...&VERSION=1.0.0".
	 * A null part becomes the text "null" through string concatenation.
	 */
	public String getFinalWfsUrl() {
		return baseUrl + "/" + workspace + "/wfs?SERVICE=WFS&TYPENAME=" + layerName
				+ "&HEIGHT=" + height + "&REQUEST=GetFeature&BBOX=" + bBox
				+ "&WIDTH=" + width + "&SRSNAME=" + srs + "&VERSION=1.0.0";
	}

}
