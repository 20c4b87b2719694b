/*
 * Checked failure of a GeoServer bridge call, such as a missing data store or an unknown raster
 * format.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge.exception;

public class GeoServerBridgeException extends Exception {

	public GeoServerBridgeException(String message) {
		super(message);
	}

	public GeoServerBridgeException(String message, Throwable cause) {
		super(message, cause);
	}
}
