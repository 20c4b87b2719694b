/*
 * Extends PublishConfig with a map from UUID to layer names and a store name for NetCDF
 * publishing. The full constructor passes the shared fields to the parent and appends a random
 * UUID to the given store name, so two configs built from the same arguments get different store
 * names. setStoreName stores its argument unchanged, without the suffix.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements;

import gr.belbefen.geoanalytics.dataaccess.entities.sysconfig.xml.layer.LayerBounds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NetCDFPublishConfig extends PublishConfig{

    public NetCDFPublishConfig() {
    }

    public NetCDFPublishConfig(String layerId,
                               String layerName,
                               String nativeCrs,
                               LayerBounds bounds,
                               String styleName,
                               Map<UUID,String> layeIdToNameMap,
                               String storeName) {
        super(layerId, layerName, nativeCrs, bounds, styleName);
        this.layeIdToNameMap = layeIdToNameMap;
        // The suffix is joined with no separator: "grid" becomes "grid" followed by the
        // 36-character UUID text, and a null name becomes "null" followed by the UUID.
        this.storeName = storeName + UUID.randomUUID().toString();
    }

    /**
     * The empty HashMap only survives the no-argument constructor; the full constructor replaces
     * it with the caller's map reference, which may be null.
     */
    private Map<UUID,String> layeIdToNameMap = new HashMap<UUID,String>();
    private String storeName;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public Map<UUID,String> getLayeIdToNameMap() {
        return layeIdToNameMap;
    }

    public void setLayeIdToNameMap(Map<UUID,String> layeIdToNameMap) {
        this.layeIdToNameMap = layeIdToNameMap;
    }

    /**
     * Only the two subclass fields are printed; the inherited layer id, name, CRS, style and
     * bounds are left out.
     */
    @Override
    public String toString() {
        return "NetCDFPublishConfig{" +
                "layeIdToNameMap=" + layeIdToNameMap +
                ", storeName='" + storeName + '\'' +
                '}';
    }
}
