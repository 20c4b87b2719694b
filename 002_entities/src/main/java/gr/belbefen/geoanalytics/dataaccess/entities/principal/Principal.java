/*
 * JPA entity for a named user: a generated UUID id and a lazily loaded many-to-one link to its
 * Tenant. Project and ProjectLayer refer to it as creator.
 */
package gr.belbefen.geoanalytics.dataaccess.entities.principal;

import gr.belbefen.geoanalytics.dataaccess.entities.tenant.Tenant;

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
public class Principal {

	@Id
	@GeneratedValue
	private UUID id;

	private String name;

	@ManyToOne(fetch = FetchType.LAZY)
	private Tenant tenant;
}
