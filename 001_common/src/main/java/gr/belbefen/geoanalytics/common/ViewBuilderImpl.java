/*
 * Builds a PostgreSQL view over the shape table and runs it. The view keeps the rows whose column
 * identityName equals identityValue and selects id, the geometry cast to the sample shape's type
 * and SRID, and one column per attribute read from the JSON text and cast. Call forShape and
 * forIdentity, then withAttribute as often as needed, then createViewStatement, and only then
 * getViewStatement or execute. The database's own format function writes each statement's text.
 * Each format or run call opens and closes its own EntityManager.
 */
package gr.belbefen.geoanalytics.common;

import gr.belbefen.geoanalytics.dataaccess.entities.shape.Shape;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

/**
 * Builds a view over the table of {@link Shape}: the shapes whose identity column holds one value,
 * with the geometry typed as the sample shape's and one typed column per attribute. The view is
 * named after the identity value. PostgreSQL quotes every name and value (format's %I and %L).
 */
public class ViewBuilderImpl implements ViewBuilder {

    private final EntityManagerFactory entityManagerFactory;
    private String geometryType;
    private Integer srid;
    private String identityName;
    private String identityValue;
    /**
     * The fragments and their arguments grow together, three arguments per fragment, in call
     * order. Nothing clears them, so calling withAttribute twice with one field name gives the
     * view two columns of that name, which PostgreSQL rejects.
     */
    private final StringBuilder attributeFormat = new StringBuilder();
    private final List<Object> attributeArguments = new ArrayList<Object>();
    private String viewStatement;

    public ViewBuilderImpl(EntityManagerFactory entityManagerFactory) {
        this.entityManagerFactory = entityManagerFactory;
    }

    @Override
    public ViewBuilder forShape(Shape shape) throws Exception {
        // Only the type name and the SRID are kept, so the sample shape need not be stored. A
        // shape without a geometry throws here.
        geometryType = shape.getGeometry().getGeometryType();
        srid = shape.getGeometry().getSRID();
        return this;
    }

    @Override
    public ViewBuilder forIdentity(String identityName, String identityValue) throws Exception {
        this.identityName = identityName;
        this.identityValue = identityValue;
        return this;
    }

    @Override
    public ViewBuilder withAttribute(String fieldName, ShapeAttributeDataType dataType) {
        attributeFormat.append(", CAST(CAST(attributes AS jsonb) ->> %L AS %s) AS %I");
        attributeArguments.add(fieldName);
        attributeArguments.add(dataType.getSqlType());
        attributeArguments.add(fieldName);
        return this;
    }

    @Override
    public ViewBuilder createViewStatement() throws Exception {
        List<Object> arguments = new ArrayList<Object>();
        arguments.add(identityValue);
        arguments.add(geometryType);
        arguments.add(srid);
        arguments.addAll(attributeArguments);
        arguments.add(identityName);
        arguments.add(identityValue);
        viewStatement = format("CREATE VIEW %I AS SELECT id, CAST(geometry AS geometry(%s, %s)) AS geometry" + attributeFormat
                + " FROM shape WHERE %I = %L", arguments);
        return this;
    }

    @Override
    public String getViewStatement() throws Exception {
        if (viewStatement == null) {
            throw new IllegalStateException("No view statement yet: call createViewStatement first");
        }
        return viewStatement;
    }

    @Override
    public void removerViewIfExists() throws Exception {
        // This needs only identityValue, so it works once forIdentity has been called. IF EXISTS
        // lets a repeated call succeed.
        List<Object> arguments = new ArrayList<Object>();
        arguments.add(identityValue);
        run(format("DROP VIEW IF EXISTS %I", arguments));
    }

    @Override
    public void execute() throws Exception {
        // Runs the text that createViewStatement last produced. Attributes added after that call
        // are not in it.
        run(getViewStatement());
    }

    /**
     * Lets PostgreSQL fill the format with the arguments, quoting each as its placeholder says.
     */
    private String format(String format, List<Object> arguments) {
        // The query is built as SELECT format(?1, ?2, ..., ?n+1): the format string is at position
        // 1 and argument i at position i + 2. With three arguments it reads SELECT format(?1, ?2,
        // ?3, ?4). No transaction is opened, since the query only reads.
        EntityManager entityManager = entityManagerFactory.createEntityManager();
        try {
            StringBuilder sql = new StringBuilder("SELECT format(?1");
            for (int i = 0; i < arguments.size(); i++) {
                sql.append(", ?").append(i + 2);
            }
            Query query = entityManager.createNativeQuery(sql.append(")").toString());
            query.setParameter(1, format);
            for (int i = 0; i < arguments.size(); i++) {
                query.setParameter(i + 2, arguments.get(i));
            }
            return (String) query.getSingleResult();
        } finally {
            entityManager.close();
        }
    }

    private void run(String statement) {
        EntityManager entityManager = entityManagerFactory.createEntityManager();
        try {
            // JPA requires an active transaction for executeUpdate, so even the DDL gets one,
            // committed at once.
            entityManager.getTransaction().begin();
            entityManager.createNativeQuery(statement).executeUpdate();
            entityManager.getTransaction().commit();
        } finally {
            entityManager.close();
        }
    }
}
