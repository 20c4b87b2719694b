/*
 * Mutable holder that groups a Bounds value, the names of layers in a coverage, an unzipped file
 * name and a store name so they can travel together as one object. The constructor and setters
 * store the references they receive, so the list returned by getNamesOfLayersInCoverage is the
 * caller's own list and changes on either side are shared.
 */
package gr.belbefen.geoanalytics.dataaccess.geoserverbridge.elements;

import java.util.ArrayList;
import java.util.List;

public class NetCDFUtilClass {

    private Bounds bounds;
    /**
     * This initial empty list is always overwritten by the constructor, so the field is null when
     * null is passed.
     */
    private List<String> namesOfLayersInCoverage = new ArrayList<String>();
    private String unzippedFileName;
    private String storeName;

    public NetCDFUtilClass(Bounds bounds, List<String> namesOfLayersInCoverage, String unzippedFileName, String storeName) {
        this.bounds = bounds;
        this.namesOfLayersInCoverage = namesOfLayersInCoverage;
        this.unzippedFileName = unzippedFileName;
        this.storeName = storeName;
    }

    public Bounds getBounds() {
        return bounds;
    }

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    public List<String> getNamesOfLayersInCoverage() {
        return namesOfLayersInCoverage;
    }

    public void setNamesOfLayersInCoverage(List<String> namesOfLayersInCoverage) {
        this.namesOfLayersInCoverage = namesOfLayersInCoverage;
    }

    public String getUnzippedFileName() {
        return unzippedFileName;
    }

    public void setUnzippedFileName(String unzippedFileName) {
        this.unzippedFileName = unzippedFileName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
