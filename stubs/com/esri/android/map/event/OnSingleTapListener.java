// Stand-in for the ArcGIS runtime (a map renderer): hears a tap on the map, at screen pixels.
package com.esri.android.map.event;

public interface OnSingleTapListener {
    void onSingleTap(float x, float y);
}
