package gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * GeoServer's feature type: the vector resource a layer publishes.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FeatureType {
	private String name;
	private String nativeName;
	private String title;
	private String srs;
	private Bounds nativeBoundingBox;
}
