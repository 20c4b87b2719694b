/*
 * JPA entity holding only a generated UUID id. Geocode and Layer both point to it through
 * taxonomy.
 */
package gr.belbefen.geoanalytics.dataaccess.entities.geocode;

import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class GeocodeSystem {

	@Id
	@GeneratedValue
	private UUID id;
}
