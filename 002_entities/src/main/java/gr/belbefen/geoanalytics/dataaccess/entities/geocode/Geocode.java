/*
 * JPA entity for a term: a generated UUID id and a lazily loaded many-to-one link to its
 * GeocodeSystem.
 */
package gr.belbefen.geoanalytics.dataaccess.entities.geocode;

import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Geocode {

	@Id
	@GeneratedValue
	private UUID id;

	@ManyToOne(fetch = FetchType.LAZY)
	private GeocodeSystem taxonomy;
}
