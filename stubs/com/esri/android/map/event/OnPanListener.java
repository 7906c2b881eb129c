// Stand-in for the ArcGIS runtime (a map renderer): hears the map being dragged (from and to pixels).
package com.esri.android.map.event;

public interface OnPanListener {
    void prePointerMove(float fromX, float fromY, float toX, float toY);

    void postPointerMove(float fromX, float fromY, float toX, float toY);

    void prePointerUp(float fromX, float fromY, float toX, float toY);

    void postPointerUp(float fromX, float fromY, float toX, float toY);
}
