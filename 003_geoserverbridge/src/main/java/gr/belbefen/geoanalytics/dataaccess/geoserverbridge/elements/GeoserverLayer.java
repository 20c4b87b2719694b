package gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * GeoServer's layer: a published resource with its type (VECTOR, RASTER) and styles.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GeoserverLayer {
	private String name;
	private String type;
	private String defaultStyle;
	private List<String> styles;
}
