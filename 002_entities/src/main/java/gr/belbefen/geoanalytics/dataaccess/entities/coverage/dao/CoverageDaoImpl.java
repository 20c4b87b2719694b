/*
 * Coverage queries added on top of JpaDao's generic calls. Each runs in the transaction that
 * JpaDao's @Transactional provides.
 */
package gr.belbefen.geoanalytics.dataaccess.entities.coverage.dao;

import gr.belbefen.geoanalytics.dataaccess.dao.JpaDao;
import gr.belbefen.geoanalytics.dataaccess.entities.coverage.Coverage;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import org.springframework.stereotype.Repository;

@Repository
public class CoverageDaoImpl extends JpaDao<Coverage, UUID> implements CoverageDao {

	@Override
	public Coverage findCoverageByLayer(UUID layerId) {
		TypedQuery<Coverage> query = entityManager.createQuery("from Coverage c where c.layerId = :layerId", Coverage.class);
		query.setParameter("layerId", layerId);
		try {
			// Returns null when no coverage has the layer. If several have it, getSingleResult
			// throws NonUniqueResultException.
			return query.getSingleResult();
		} catch (NoResultException e) {
			return null;
		}
	}

	@Override
	public List<String> getAllLayerIDs() {
		TypedQuery<UUID> query = entityManager.createQuery("select c.layerId from Coverage c", UUID.class);
		// Yields one string per coverage, so a layer with two coverages appears twice.
		return query.getResultList().stream().map(UUID::toString).collect(Collectors.toList());
	}

	@Override
	public int deleteById(UUID id) {
		Query query = entityManager.createQuery("delete Coverage c where c.id = :id");
		query.setParameter("id", id);
		// A bulk delete that bypasses the persistence context. It returns the number of rows
		// removed: 1, or 0 once the row is gone.
		return query.executeUpdate();
	}
}
