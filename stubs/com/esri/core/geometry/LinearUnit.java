// Stand-in for the ArcGIS runtime (a map renderer): a unit of length by its code (9001 is the metre).
package com.esri.core.geometry;

public class LinearUnit {

    private final int code;

    public LinearUnit(int code) {
        this.code = code;
    }

    /**
     * Metres in one of this unit: 9001 metre, 9036 kilometre, 9002 foot; others are taken as metres.
     */
    double metres() {
        switch (code) {
            case 9036:
                return 1000;
            case 9002:
                return 0.3048;
            default:
                return 1;
        }
    }
}
