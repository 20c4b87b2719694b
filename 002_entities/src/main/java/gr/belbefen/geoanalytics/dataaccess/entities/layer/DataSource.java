package gr.belbefen.geoanalytics.dataaccess.entities.layer;

/**
 * The kind of store a layer's data is kept in: a PostGIS data store, or a coverage store of
 * GeoTIFF or NetCDF files.
 */
public enum DataSource {
	PostGIS, GeoTIFF, NetCDF
}
