/*
 * Defines a one-method contract that takes a scope string and a metadata form, failing with a
 * checked bridge exception.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge;

import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.exception.GeoNetworkBridgeException;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.metadata.elements.MetaDataForm;

public interface GeoNetworkBridge {
	
	/**
	 * Callers must catch or declare GeoNetworkBridgeException.
	 */
	public void publishGeonetwork(String scope, MetaDataForm form) throws GeoNetworkBridgeException;

}
