// Stand-in for the ArcGIS runtime (a map renderer): a coordinate system known by its well-known id.
package com.esri.core.geometry;

public class SpatialReference {

    private final int wkid;

    private SpatialReference(int wkid) {
        this.wkid = wkid;
    }

    public static SpatialReference create(int wkid) {
        return new SpatialReference(wkid);
    }

    public int getID() {
        return wkid;
    }

    /**
     * Web Mercator (3857, and its older id 102100) counts in metres; any other id in degrees.
     */
    boolean isMercator() {
        return wkid == 3857 || wkid == 102100 || wkid == 102113 || wkid == 900913;
    }
}
