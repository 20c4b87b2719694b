package gr.belbefen.geoanalytics.dataaccess.entities.shape;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

import org.locationtech.jts.geom.Geometry;

/**
 * One shape of a layer: its geometry in a PostGIS column and its attribute values as JSON text.
 */
@Entity
@Getter
@Setter
public class Shape {

	@Id
	@GeneratedValue
	private UUID id;

	private UUID layerId;

	@Column(columnDefinition = "geometry")
	private Geometry geometry;

	@Column(columnDefinition = "text")
	private String attributes;
}
