/*
 * Declares the data-access contract for Coverage entities keyed by UUID, adding lookups by layer,
 * layer-ID listing and delete-by-id.
 */
package gr.belbefen.geoanalytics.dataaccess.entities.coverage.dao;

import gr.belbefen.geoanalytics.dataaccess.dao.Dao;
import gr.belbefen.geoanalytics.dataaccess.entities.coverage.Coverage;

import java.util.List;
import java.util.UUID;

public interface CoverageDao extends Dao<Coverage, UUID> {
    Coverage findCoverageByLayer(UUID layerId);

    List<String> getAllLayerIDs();

    int deleteById(UUID id);
}
