/*
 * Mutable carrier for the layer id, layer name, native CRS, style name and LayerBounds used when
 * publishing a coverage, as in the publish methods of GeoServerBridge and in NetCDFPublishConfig,
 * which extends it. The no-argument constructor leaves every field null for later filling through
 * setters. toString prints all five fields, using the bounds object's own toString.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements;

import gr.belbefen.geoanalytics.dataaccess.entities.sysconfig.xml.layer.LayerBounds;

public class PublishConfig {
    private String layerId;
    private String layerName;
    private String nativeCrs;
    private String styleName;
    private LayerBounds bounds;

    public PublishConfig() {
    }

    /**
     * The first three parameters are all String, so a call that swaps them still compiles; bounds
     * comes before styleName here, unlike the field order.
     */
    public PublishConfig(String layerId, String layerName, String nativeCrs, LayerBounds bounds, String styleName) {
        this.layerId = layerId;
        this.layerName = layerName;
        this.nativeCrs = nativeCrs;
        this.styleName = styleName;
        this.bounds = bounds;
    }

    public String getLayerId() {
        return layerId;
    }

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }

    public LayerBounds getBounds() {
        return bounds;
    }

    public void setBounds(LayerBounds bounds) {
        this.bounds = bounds;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public String getNativeCrs() {
        return nativeCrs;
    }

    public void setNativeCrs(String nativeCrs) {
        this.nativeCrs = nativeCrs;
    }

    @Override
    public String toString() {
        return "PublishConfig{" +
                "layerId='" + layerId + '\'' +
                ", layerName='" + layerName + '\'' +
                ", nativeCrs='" + nativeCrs + '\'' +
                ", styleName='" + styleName + '\'' +
                ", bounds=" + bounds +
                '}';
    }
}
