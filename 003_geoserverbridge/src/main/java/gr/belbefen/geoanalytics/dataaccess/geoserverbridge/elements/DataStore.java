package gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * GeoServer's data store: a store of vector data, such as a PostGIS database.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DataStore {
	private String name;
	private Map<String, String> connectionParameters;
}
