/*
 * Reads and deletes the ProjectLayer rows that link projects to layers, using JPQL on the
 * entityManager inherited from JpaDao. Lookups run in both directions: a project's layers and a
 * layer's projects. The single-result lookups turn a missing row into null instead of an
 * exception. The bulk deletes remove every link row for one project or one layer.
 */
package gr.belbefen.geoanalytics.dataaccess.entities.project.dao;

import gr.belbefen.geoanalytics.dataaccess.dao.JpaDao;
import gr.belbefen.geoanalytics.dataaccess.entities.geocode.GeocodeSystem;
import gr.belbefen.geoanalytics.dataaccess.entities.layer.Layer;
import gr.belbefen.geoanalytics.dataaccess.entities.project.Project;
import gr.belbefen.geoanalytics.dataaccess.entities.project.ProjectLayer;
import gr.belbefen.geoanalytics.dataaccess.entities.tenant.Tenant;

import java.util.List;
import java.util.UUID;

import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import org.springframework.stereotype.Repository;

@Repository
public class ProjectLayerDaoImpl extends JpaDao<ProjectLayer, UUID> implements ProjectLayerDao {
	
	@Override
	public ProjectLayer find(Project p, Layer l) {
		TypedQuery<ProjectLayer> query = this.entityManager.createQuery("from ProjectLayer pl where pl.layer = :l and pl.project = :p", ProjectLayer.class);
		query.setParameter("l", l);
		query.setParameter("p", p);
		// getSingleResult throws NonUniqueResultException if more than one row links this pair;
		// only the no-match case is caught.
		try {
			return query.getSingleResult();
		} catch (NoResultException e) {
			return null;
		}
	}

	@Override
	public List<Layer> findByProject(Project p) {
		TypedQuery<Layer> query = entityManager.createQuery("select pl.layer from ProjectLayer pl where pl.project = :p", Layer.class);
		query.setParameter("p", p);
		return query.getResultList();
	}

	@Override
	public List<GeocodeSystem> findByTenant(Tenant tenant) {
		TypedQuery<GeocodeSystem> query = entityManager.createQuery("select t2 from GeocodeSystem t2 where t2.id in (select distinct t.id from ProjectLayer pt join pt.term tt join tt.taxonomy t join pt.project p join p.creator u where u.tenant = :tenant)", GeocodeSystem.class);
		query.setParameter("tenant", tenant);
		return query.getResultList();
	}

	@Override
	public Layer findByProjectAndGeocodeSystem(Project p, GeocodeSystem t) {
		// The join through Layer filters by its taxonomy, so the result is the project's layer in
		// geocode system t, or null if there is none.
		TypedQuery<Layer> query = entityManager.createQuery("select pl.layer from ProjectLayer pl, Layer l where pl.project = :p and pl.layer = l and l.taxonomy = :t", Layer.class);
		query.setParameter("p", p);
		query.setParameter("t", t);
		try {
			return query.getSingleResult();
		} catch (NoResultException e) {
			return null;
		}
	}

	@Override
	public List<Project> findByLayer(Layer l) {
		TypedQuery<Project> query = entityManager.createQuery("select pl.project from ProjectLayer pl where pl.layer = :l", Project.class);
		query.setParameter("l", l);
		return query.getResultList();
	}

	@Override
	public void deleteByProject(Project p) {
		// A bulk JPQL delete skips the persistence context, so ProjectLayer objects already loaded
		// stay in memory, and executeUpdate needs an active transaction.
		Query query = entityManager.createQuery("delete ProjectLayer pt where pt.project = :p");
		query.setParameter("p", p);
		query.executeUpdate();
	}

	@Override
	public void deleteByLayer(Layer l) {
		Query query = entityManager.createQuery("delete ProjectLayer pl where pl.layer = :l");
		query.setParameter("l", l);
		query.executeUpdate();
	}

	// Touches the lazy associations so they are loaded
	@Override
	public ProjectLayer loadDetails(ProjectLayer pl) {
		// This only loads data while the persistence context that loaded pl is still open, so
		// callers must invoke it before that context closes.
		pl.getCreator().getName();
		pl.getProject().getId();
		pl.getLayer().getId();
		return pl;
	}
}
