/*
 * JPA entity storing one raster's raw bytes together with its layer id. The UUID id is generated
 * on persist.
 */
package gr.belbefen.geoanalytics.dataaccess.entities.coverage;

import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Coverage {

	@Id
	@GeneratedValue
	private UUID id;

	private UUID layerId;

	private byte[] raster;
}
