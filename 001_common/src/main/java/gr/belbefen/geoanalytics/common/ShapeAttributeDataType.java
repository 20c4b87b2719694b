package gr.belbefen.geoanalytics.common;

/**
 * The types a shape attribute can have, each with the SQL type its values are cast to.
 */
public enum ShapeAttributeDataType {
    STRING("text"),
    INTEGER("integer"),
    LONG("bigint"),
    DOUBLE("double precision"),
    BOOLEAN("boolean"),
    DATE("date");

    private final String sqlType;

    ShapeAttributeDataType(String sqlType) {
        this.sqlType = sqlType;
    }

    public String getSqlType() {
        return sqlType;
    }
}
