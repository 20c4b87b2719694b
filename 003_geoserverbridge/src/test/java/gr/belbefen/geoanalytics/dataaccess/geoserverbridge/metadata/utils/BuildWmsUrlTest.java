/*
 * Checks the exact URLs BuildWmsUrl and BuildWfsUrl build from a base URL, workspace, layer,
 * height, width, bounding box and SRS.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge.metadata.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BuildWmsUrlTest {

	@Test
	public void urlsAskTheirServiceForTheNamedRequest() {
		BuildWmsUrl urls = new BuildWmsUrl("http://localhost:8080/geoserver", "ws", "layer", "400", "600", "1%2C2%2C3%2C4", "EPSG%3A4326");
		// WMS capabilities name the layer as workspace:layer, while the WCS URLs below use the
		// bare layer name.
		assertEquals("http://localhost:8080/geoserver/ws/wms?SERVICE=WMS&REQUEST=GetCapabilities&VERSION=1.0.0&layername=ws:layer",
				urls.getWmsGetCapabilitiesUrl());
		assertEquals("http://localhost:8080/geoserver/ws/wcs?SERVICE=WCS&REQUEST=GetCapabilities&VERSION=1.0.0&layername=layer",
				urls.getCapabilitiesURL(BuildWmsUrl.RASTER));
		// Any type but BuildWmsUrl.RASTER, such as vector, gives an empty string.
		assertEquals("", urls.getCapabilitiesURL("vector"));
		assertEquals("http://localhost:8080/geoserver/ws/wcs?SERVICE=WCS&VERSION=1.0.0&REQUEST=DescribeCoverage&coverage=layer&layername=layer",
				urls.getDescribeLayerURL(BuildWmsUrl.RASTER));
		// Box and SRS are copied in as given, so they must arrive already percent-encoded.
		assertEquals("http://localhost:8080/geoserver/ws/wfs?SERVICE=WFS&TYPENAME=layer&HEIGHT=400"
				+ "&REQUEST=GetFeature&BBOX=1%2C2%2C3%2C4&WIDTH=600&SRSNAME=EPSG%3A4326&VERSION=1.0.0",
				new BuildWfsUrl("http://localhost:8080/geoserver", "ws", "layer", "400", "600", "1%2C2%2C3%2C4", "EPSG%3A4326").getFinalWfsUrl());
	}
}
