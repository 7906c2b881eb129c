// Stand-in for the ArcGIS runtime (a map renderer): hears a long press on the map, at screen pixels.
package com.esri.android.map.event;

public interface OnLongPressListener {
    boolean onLongPress(float x, float y);
}
