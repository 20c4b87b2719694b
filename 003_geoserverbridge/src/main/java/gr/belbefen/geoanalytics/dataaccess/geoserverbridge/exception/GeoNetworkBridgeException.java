/*
 * Checked failure of a GeoNetwork publish, such as a malformed URI or an unreachable server.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge.exception;

public class GeoNetworkBridgeException extends Exception {

	public GeoNetworkBridgeException(String message) {
		super(message);
	}

	public GeoNetworkBridgeException(String message, Throwable cause) {
		super(message, cause);
	}
}
