// Stand-in for the ArcGIS runtime (a map renderer): hears a zoom of the map around a pixel by a factor.
package com.esri.android.map.event;

public interface OnZoomListener {
    void preAction(float pivotX, float pivotY, double factor);

    void postAction(float pivotX, float pivotY, double factor);
}
