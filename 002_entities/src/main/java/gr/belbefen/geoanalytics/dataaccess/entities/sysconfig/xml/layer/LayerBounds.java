package gr.belbefen.geoanalytics.dataaccess.entities.sysconfig.xml.layer;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The bounds a layer is published with.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LayerBounds {
	private double minx, miny, maxx, maxy;
}
