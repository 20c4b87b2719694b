/*
 * Declares a chainable builder contract in which the setup methods return a ViewBuilder, while the
 * remaining methods produce, drop or execute a view statement.
 */
package gr.belbefen.geoanalytics.common;

import gr.belbefen.geoanalytics.dataaccess.entities.shape.Shape;

public interface ViewBuilder {
    ViewBuilder forShape(Shape shape) throws Exception;

    ViewBuilder forIdentity(String identityName, String identityValue) throws Exception;

    /**
     * Unlike the other setup methods, this one declares no checked exception, so callers need no
     * handler when adding attributes.
     */
    ViewBuilder withAttribute(String fieldName, ShapeAttributeDataType dataType);

    ViewBuilder createViewStatement() throws Exception;

    String getViewStatement() throws Exception;

    void removerViewIfExists() throws Exception;

    void execute() throws Exception;
}
