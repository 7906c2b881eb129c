// Stand-in for the ArcGIS runtime (a map renderer): the graphics the app adds, by id, in the order
// added; the map finds them by a screen position. Nothing is drawn.
package com.esri.android.map;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GraphicsLayer extends Layer {

    private final Map<Integer, Graphic> graphics = new LinkedHashMap<>();
    private int lastId;
    MapView map;

    public GraphicsLayer() {
        super(null);
        initLayer();
    }

    /**
     * The new graphic's id (ids start at 1).
     */
    public synchronized int addGraphic(Graphic graphic) {
        graphics.put(++lastId, graphic);
        return lastId;
    }

    public synchronized void updateGraphic(int id, Graphic graphic) {
        if (graphics.containsKey(id)) {
            graphics.put(id, graphic);
        }
    }

    public synchronized void removeGraphic(int id) {
        graphics.remove(id);
    }

    public synchronized void removeAll() {
        graphics.clear();
    }

    public synchronized Graphic getGraphic(int id) {
        return graphics.get(id);
    }

    public synchronized int[] getGraphicIDs() {
        int[] ids = new int[graphics.size()];
        int i = 0;
        for (Integer id : graphics.keySet()) {
            ids[i++] = id;
        }
        return ids;
    }

    /**
     * Ids of the graphics whose extent lies within the tolerance (pixels) of the screen position.
     */
    public synchronized int[] getGraphicIDs(float x, float y, int tolerance) {
        if (map == null) {
            return new int[0];
        }
        Point a = map.toMapPoint(x - tolerance, y + tolerance);
        Point b = map.toMapPoint(x + tolerance, y - tolerance);
        if (a == null || b == null) {
            return new int[0];
        }
        Envelope around = new Envelope(a.getX(), a.getY(), b.getX(), b.getY());
        List<Integer> hits = new ArrayList<>();
        for (Map.Entry<Integer, Graphic> e : graphics.entrySet()) {
            if (touches(e.getValue(), around)) {
                hits.add(e.getKey());
            }
        }
        int[] ids = new int[hits.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = hits.get(i);
        }
        return ids;
    }

    /**
     * Only points and the vertices of lines and polygons are tested. A line or polygon whose edge
     * or interior crosses the tolerance box, but which has no vertex inside it, is missed here,
     * unlike the runtime, which tests the geometry itself.
     */
    private static boolean touches(Graphic graphic, Envelope around) {
        if (graphic.getGeometry() instanceof Point) {
            return inside((Point) graphic.getGeometry(), around);
        }
        if (graphic.getGeometry() instanceof MultiPath) {
            MultiPath path = (MultiPath) graphic.getGeometry();
            for (int i = 0; i < path.getPointCount(); i++) {
                if (inside(path.getPoint(i), around)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean inside(Point p, Envelope e) {
        return p.getX() >= e.getXMin() && p.getX() <= e.getXMax() && p.getY() >= e.getYMin() && p.getY() <= e.getYMax();
    }
}
