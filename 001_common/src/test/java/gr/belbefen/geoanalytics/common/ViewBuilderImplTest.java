/*
 * Integration test against the database that PersistenceConfig points at. It stores two point
 * shapes in one layer and one shape in another layer. It then builds and runs the view for the
 * first layer with a text attribute and an integer attribute. Finally it checks the rows, the
 * column type, the registered geometry type and SRID, and that dropping the view can be repeated.
 */
package gr.belbefen.geoanalytics.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import gr.belbefen.geoanalytics.dataaccess.PersistenceConfig;
import gr.belbefen.geoanalytics.dataaccess.entities.shape.Shape;

import java.util.List;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.junit.Test;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.PrecisionModel;
import org.locationtech.jts.io.WKTReader;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ViewBuilderImplTest {

	private static Shape shape(UUID layerId, String wkt, String attributes) throws Exception {
		Shape shape = new Shape();
		shape.setLayerId(layerId);
		// The factory puts SRID 4326 on each geometry, and forShape copies it into the view's
		// geometry type.
		shape.setGeometry(new WKTReader(new GeometryFactory(new PrecisionModel(), 4326)).read(wkt));
		shape.setAttributes(attributes);
		return shape;
	}

	@Test
	public void viewHoldsOnlyTheLayersShapesWithTypedColumns() throws Exception {
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(PersistenceConfig.class)) {
			EntityManagerFactory factory = context.getBean(EntityManagerFactory.class);
			UUID layer = UUID.randomUUID();
			Shape sample = shape(layer, "POINT (23.7 37.9)", "{\"name\": \"Athens\", \"population\": \"664046\"}");
			EntityManager entityManager = factory.createEntityManager();
			entityManager.getTransaction().begin();
			entityManager.persist(sample);
			entityManager.persist(shape(layer, "POINT (22.9 40.6)", "{\"name\": \"Thessaloniki\", \"population\": \"319045\"}"));
			// This shape belongs to another layer, so the view's WHERE must leave it out and
			// exactly two rows come back.
			entityManager.persist(shape(UUID.randomUUID(), "POINT (0 0)", "{\"name\": \"elsewhere\"}"));
			entityManager.getTransaction().commit();

			ViewBuilder builder = new ViewBuilderImpl(factory).forShape(sample).forIdentity("layerid", layer.toString())
					.withAttribute("name", ShapeAttributeDataType.STRING)
					.withAttribute("population", ShapeAttributeDataType.INTEGER);
			// No statement text exists before createViewStatement has run.
			assertThrows(IllegalStateException.class, builder::getViewStatement);
			builder.createViewStatement().execute();

			// The view is named by the layer UUID, and its hyphens need double quotes in SQL.
			List<?> rows = entityManager.createNativeQuery("SELECT name, population FROM \"" + layer + "\" ORDER BY population DESC").getResultList();
			assertEquals(2, rows.size());
			assertEquals("Athens", ((Object[]) rows.get(0))[0]);
			// The JSON holds the population as a string. The INTEGER cast makes the column
			// integer, so it reads back as an Integer.
			assertEquals(664046, ((Object[]) rows.get(0))[1]);
			// geometry_columns reports the type and SRID that come from the view's typed geometry
			// cast.
			assertEquals("POINT 4326", entityManager.createNativeQuery("SELECT type || ' ' || srid FROM geometry_columns WHERE f_table_name = ?1")
					.setParameter(1, layer.toString()).getSingleResult());

			builder.removerViewIfExists();
			// IF EXISTS makes a second drop succeed even though the view is already gone.
			builder.removerViewIfExists();
			assertEquals(0, entityManager.createNativeQuery("SELECT 1 FROM pg_views WHERE viewname = ?1").setParameter(1, layer.toString()).getResultList().size());
			entityManager.close();
		}
	}
}
