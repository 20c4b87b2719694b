package gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A bounding box in the CRS it names.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Bounds {
	private double minx, maxx, miny, maxy;
	private String crs;
}
