/*
 * Integration test of the ProjectLayerDao queries. It creates a tenant, a user, a geocode system
 * with one term, two layers and two projects, links them three times, and checks each finder and
 * both deletes. The class-level @Transactional makes the Spring test runner roll everything back
 * when the test ends. The test's EntityManager shares that transaction with the DAO.
 */
package gr.belbefen.geoanalytics.dataaccess.entities.project.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import gr.belbefen.geoanalytics.dataaccess.PersistenceConfig;
import gr.belbefen.geoanalytics.dataaccess.entities.geocode.Geocode;
import gr.belbefen.geoanalytics.dataaccess.entities.geocode.GeocodeSystem;
import gr.belbefen.geoanalytics.dataaccess.entities.layer.Layer;
import gr.belbefen.geoanalytics.dataaccess.entities.principal.Principal;
import gr.belbefen.geoanalytics.dataaccess.entities.project.Project;
import gr.belbefen.geoanalytics.dataaccess.entities.project.ProjectLayer;
import gr.belbefen.geoanalytics.dataaccess.entities.tenant.Tenant;

import java.util.Collections;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.transaction.annotation.Transactional;

@RunWith(SpringRunner.class)
@ContextConfiguration(classes = PersistenceConfig.class)
@Transactional
public class ProjectLayerDaoImplTest {

	@Autowired
	private ProjectLayerDao dao;

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Returns the entity so its generated id can be read later.
	 */
	private <T> T persist(T entity) {
		entityManager.persist(entity);
		return entity;
	}

	private ProjectLayer link(Project project, Layer layer, Principal creator, Geocode term) {
		ProjectLayer link = new ProjectLayer();
		link.setProject(project);
		link.setLayer(layer);
		link.setCreator(creator);
		link.setTerm(term);
		return dao.create(link);
	}

	@Test
	public void everyQueryFindsItsLinks() {
		Tenant tenant = persist(new Tenant());
		Principal user = new Principal();
		user.setName("maria");
		user.setTenant(tenant);
		persist(user);
		GeocodeSystem system = persist(new GeocodeSystem());
		Geocode term = new Geocode();
		term.setTaxonomy(system);
		persist(term);
		Layer layer = new Layer();
		layer.setTaxonomy(system);
		persist(layer);
		Layer other = persist(new Layer());
		Project project = new Project();
		project.setCreator(user);
		persist(project);
		Project second = persist(new Project());
		// Links: project to layer with the term, project to other, and second to layer. So project
		// has two layers, layer has two projects, and second has no link to other.
		ProjectLayer link = link(project, layer, user, term);
		link(project, other, user, null);
		link(second, layer, user, null);
		// flush writes the rows and clear empties the persistence context. Every result after this
		// is therefore loaded from the database, not returned from cache.
		entityManager.flush();
		entityManager.clear();

		assertEquals(link.getId(), dao.find(project, layer).getId());
		assertNull(dao.find(second, other));
		assertEquals(2, dao.findByProject(project).size());
		assertEquals(Collections.singletonList(system.getId()), dao.findByTenant(tenant).stream().map(GeocodeSystem::getId).toList());
		assertEquals(layer.getId(), dao.findByProjectAndGeocodeSystem(project, system).getId());
		// A fresh system that no layer uses yields no layer.
		assertNull(dao.findByProjectAndGeocodeSystem(second, persist(new GeocodeSystem())));
		assertEquals(2, dao.findByLayer(layer).size());
		assertEquals("maria", dao.loadDetails(dao.read(link.getId())).getCreator().getName());

		// Removing second's link leaves layer with one project and leaves project's two links
		// untouched.
		dao.deleteByProject(second);
		assertEquals(1, dao.findByLayer(layer).size());
		assertEquals(2, dao.findByProject(project).size());
		dao.deleteByLayer(other);
		// Once the link to other is deleted, project keeps only layer.
		assertEquals(Collections.singletonList(layer.getId()), dao.findByProject(project).stream().map(Layer::getId).toList());
	}
}
