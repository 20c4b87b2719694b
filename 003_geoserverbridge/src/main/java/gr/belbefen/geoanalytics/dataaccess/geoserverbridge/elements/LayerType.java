/*
 * Kinds of published layer: vector features or raster coverages.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements;

public enum LayerType {
	VECTOR, RASTER
}
