/*
 * Queries over ProjectLayer links: lookups by project, layer, tenant or geocode system, and
 * deletes by project or layer. These sit on top of the generic Dao calls.
 */
package gr.belbefen.geoanalytics.dataaccess.entities.project.dao;

import gr.belbefen.geoanalytics.dataaccess.dao.Dao;
import gr.belbefen.geoanalytics.dataaccess.entities.geocode.GeocodeSystem;
import gr.belbefen.geoanalytics.dataaccess.entities.layer.Layer;
import gr.belbefen.geoanalytics.dataaccess.entities.project.Project;
import gr.belbefen.geoanalytics.dataaccess.entities.project.ProjectLayer;
import gr.belbefen.geoanalytics.dataaccess.entities.tenant.Tenant;

import java.util.List;
import java.util.UUID;

/**
 * Links between projects and the layers they use.
 */
public interface ProjectLayerDao extends Dao<ProjectLayer, UUID> {
	/**
	 * Returns null when the project and the layer have no link, as the test checks.
	 */
	ProjectLayer find(Project p, Layer l);

	List<Layer> findByProject(Project p);

	List<GeocodeSystem> findByTenant(Tenant tenant);

	/**
	 * Returns a single Layer, or null where the project has none under that system.
	 */
	Layer findByProjectAndGeocodeSystem(Project p, GeocodeSystem t);

	List<Project> findByLayer(Layer l);

	void deleteByProject(Project p);

	void deleteByLayer(Layer l);

	ProjectLayer loadDetails(ProjectLayer pl);
}
