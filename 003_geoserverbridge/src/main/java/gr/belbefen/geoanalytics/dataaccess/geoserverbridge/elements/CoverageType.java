/*
 * Raster file formats the bridge tells apart when publishing a coverage.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements;

public enum CoverageType {
	GeoTIFF, NetCDF
}
