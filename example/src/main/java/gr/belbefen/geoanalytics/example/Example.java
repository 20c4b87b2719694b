/*
 * Runs the library end to end against a live database, GeoServer and GeoNetwork: it persists a
 * tenant, user, project, layer and sample shape, links the project to the layer, stores a raster
 * coverage, builds a database view over the shape, publishes the layer and coverage to GeoServer,
 * sends an ISO metadata record to GeoNetwork and prints WMS and capabilities URLs. The entities
 * made early are reused as ids and names by each later step, so the steps must run in this order.
 */
package gr.belbefen.geoanalytics.example;

import gr.belbefen.geoanalytics.common.ShapeAttributeDataType;
import gr.belbefen.geoanalytics.common.ViewBuilder;
import gr.belbefen.geoanalytics.common.ViewBuilderImpl;
import gr.belbefen.geoanalytics.context.GeoServerBridgeConfig;
import gr.belbefen.geoanalytics.dataaccess.PersistenceConfig;
import gr.belbefen.geoanalytics.dataaccess.entities.coverage.Coverage;
import gr.belbefen.geoanalytics.dataaccess.entities.coverage.dao.CoverageDao;
import gr.belbefen.geoanalytics.dataaccess.entities.layer.Layer;
import gr.belbefen.geoanalytics.dataaccess.entities.principal.Principal;
import gr.belbefen.geoanalytics.dataaccess.entities.project.Project;
import gr.belbefen.geoanalytics.dataaccess.entities.project.ProjectLayer;
import gr.belbefen.geoanalytics.dataaccess.entities.project.dao.ProjectLayerDao;
import gr.belbefen.geoanalytics.dataaccess.entities.shape.Shape;
import gr.belbefen.geoanalytics.dataaccess.entities.sysconfig.xml.layer.LayerBounds;
import gr.belbefen.geoanalytics.dataaccess.entities.tenant.Tenant;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.GeoNetworkBridgeImpl;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.GeoServerBridge;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.GeoServerBridgeImpl;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.DataStore;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.FeatureType;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.GeoserverLayer;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements.PublishConfig;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.metadata.elements.MetaDataForm;
import gr.belbefen.geoanalytics.dataaccess.geoserverbridge.metadata.utils.BuildWmsUrl;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.cytato.spatial.data.geonetwork.iso.BoundingBox;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.PrecisionModel;
import org.locationtech.jts.io.WKTReader;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * One call into each part of the library, wired as a caller does: PostgreSQL through
 * PersistenceConfig, GeoServer and GeoNetwork through GeoServerBridgeConfig's settings.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// Closing the context at the end of the try block releases its beans, including the
		// EntityManagerFactory used below.
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(PersistenceConfig.class)) {
			EntityManagerFactory factory = context.getBean(EntityManagerFactory.class);
			EntityManager entityManager = factory.createEntityManager();
			// All five entities go in one transaction; each later object refers to one persisted
			// before it.
			entityManager.getTransaction().begin();
			Tenant tenant = new Tenant();
			entityManager.persist(tenant);
			Principal user = new Principal();
			user.setName("alice");
			user.setTenant(tenant);
			entityManager.persist(user);
			Project project = new Project();
			project.setCreator(user);
			entityManager.persist(project);
			Layer layer = new Layer();
			entityManager.persist(layer);
			Shape sample = new Shape();
			// Reads the layer's id just after persist, so the id must be set by then; the same id
			// is the GeoServer layer name below.
			sample.setLayerId(layer.getId());
			// The factory gives the point SRID 4326, and the WKT gives x 23.7, y 37.9.
			sample.setGeometry(new WKTReader(new GeometryFactory(new PrecisionModel(), 4326)).read("POINT (23.7 37.9)"));
			sample.setAttributes("{\"name\": \"Athens\"}");
			entityManager.persist(sample);
			entityManager.getTransaction().commit();
			entityManager.close();

			ProjectLayerDao projectLayers = context.getBean(ProjectLayerDao.class);
			ProjectLayer link = new ProjectLayer();
			link.setProject(project);
			link.setLayer(layer);
			link.setCreator(user);
			projectLayers.create(link);
			// find looks the link up by the project and layer pair just created.
			System.out.println("Project-layer link: " + projectLayers.find(project, layer).getId() + ", layers of the project: "
					+ projectLayers.findByProject(project).size());

			CoverageDao coverages = context.getBean(CoverageDao.class);
			Coverage coverage = new Coverage();
			// The coverage gets a random layer id of its own, not the Layer persisted above, and
			// that id is its name when the GeoTIFF is published.
			coverage.setLayerId(UUID.randomUUID());
			coverage.setRaster(new byte[] {'I', 'I', '*', 0, 8, 0, 0, 0});
			coverages.create(coverage);
			// Prints the length of the raster read back through findCoverageByLayer.
			System.out.println("Coverage of layer " + coverage.getLayerId() + ": " + coverages.findCoverageByLayer(coverage.getLayerId()).getRaster().length + " bytes");

			ViewBuilder view = new ViewBuilderImpl(factory).forShape(sample).forIdentity("layerid", layer.getId().toString())
					.withAttribute("name", ShapeAttributeDataType.STRING).createViewStatement();
			// Dropping before execute means execute starts with no view of that name.
			view.removerViewIfExists();
			view.execute();
			System.out.println("View: " + view.getViewStatement());

			GeoServerBridgeConfig config = new GeoServerBridgeConfig();
			GeoServerBridge geoServer = new GeoServerBridgeImpl();
			geoServer.setGeoServerBridgeConfig(config);
			// Each existence check comes before its add, so a second run reuses the workspace and
			// data store instead of adding them again.
			if (!geoServer.workspaceExists(config.getWorkspace())) {
				geoServer.addWorkspace(config.getWorkspace());
			}
			if (!geoServer.dataStoreExists(config.getWorkspace(), config.getDataStore())) {
				geoServer.addDataStore(new DataStore(config.getDataStore(), Map.of("dbtype", "postgis", "host", "localhost", "database", "geoanalytics")));
			}
			String layerName = layer.getId().toString();
			geoServer.addGeoserverLayer(new GeoserverLayer(), new FeatureType(layerName, layerName, "Cities", null, null), Map.of("source", "example"), 4326, 0);
			geoServer.publishGeoTIFF(new PublishConfig(coverage.getLayerId().toString(), "Land cover", "EPSG:4326", new LayerBounds(20, 35, 28, 42), null), coverage);
			System.out.println("GeoServer layers: " + geoServer.listLayers());
			System.out.println("Published coverage: " + geoServer.getGeoTIFFPublishConfig(coverage.getId().toString()));

			// Only the fields set here go into the form; the provider and distributor names are
			// left unset.
			MetaDataForm form = new MetaDataForm();
			form.setProjectName("geoanalytics");
			form.setProviderSite("http://localhost/provider");
			form.setDistributorSite("http://localhost/distributor");
			form.setUserLimitation("CC-BY 4.0");
			form.setUser(user.getName());
			form.setTitle("Cities");
			form.setMetadataAbstract("Cities of Greece");
			form.setMetadataPurpose("Example");
			form.setKeywords(List.of("cities"));
			form.setBoundingBox(new BoundingBox(42d, 35d, 20d, 28d));
			// The tenant's id string is passed as the tenant, and the record goes to the
			// GeoNetwork URL held in config.
			new GeoNetworkBridgeImpl(config).publishGeonetwork(tenant.getId().toString(), form);
			System.out.println("Metadata record published to " + config.getGeoNetworkUrl());

			// Height 400, width 600, and a bounding box and SRS given already percent-encoded, as
			// BuildWmsUrlTest expects.
			BuildWmsUrl urls = new BuildWmsUrl(config.getGeoServerUrl(), config.getWorkspace(), layerName, "400", "600", "20%2C35%2C28%2C42", "EPSG%3A4326");
			System.out.println("WMS GetMap: " + urls.getWmsGetMapUrl());
			// The layer's type name picks the capabilities URL; by BuildWmsUrlTest, anything but
			// BuildWmsUrl.RASTER gives an empty string.
			System.out.println("Capabilities: " + urls.getCapabilitiesURL(geoServer.getLayerType(layerName).name()));
		}
	}
}
