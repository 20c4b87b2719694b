/*
 * Integration test of CoverageDao against the configured database. It has no test transaction, so
 * each DAO call commits on its own, and the test deletes both coverages it stores.
 */
package gr.belbefen.geoanalytics.dataaccess.entities.coverage.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gr.belbefen.geoanalytics.dataaccess.PersistenceConfig;
import gr.belbefen.geoanalytics.dataaccess.entities.coverage.Coverage;

import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@ContextConfiguration(classes = PersistenceConfig.class)
public class CoverageDaoImplTest {

	@Autowired
	private CoverageDao dao;

	private Coverage store(byte[] raster) {
		Coverage coverage = new Coverage();
		// A random layer id keeps the lookup by layer unique among rows already in the table.
		coverage.setLayerId(UUID.randomUUID());
		coverage.setRaster(raster);
		return dao.create(coverage);
	}

	@Test
	public void storesFindsListsAndDeletes() {
		Coverage first = store(new byte[] {1, 2});
		Coverage second = store(new byte[] {3});

		assertArrayEquals(new byte[] {1, 2}, dao.findCoverageByLayer(first.getLayerId()).getRaster());
		assertNull(dao.findCoverageByLayer(UUID.randomUUID()));
		// The check uses containsAll rather than equality because the table may hold other
		// coverages.
		assertTrue(dao.getAllLayerIDs().containsAll(List.of(first.getLayerId().toString(), second.getLayerId().toString())));
		assertEquals(1, dao.deleteById(first.getId()));
		// Deleting an id that is already gone removes nothing and returns 0.
		assertEquals(0, dao.deleteById(first.getId()));
		assertNull(dao.read(first.getId()));
		// second is detached by this point, so JpaDao.delete merges it before removing it.
		dao.delete(second);
	}
}
