// Stand-in for the ArcGIS runtime (a map renderer): a geometry made of paths of vertices.
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiPath extends Geometry {

    private final List<Point> points = new ArrayList<>();

    public void startPath(Point point) {
        points.add(new Point(point.getX(), point.getY()));
    }

    public void startPath(double x, double y) {
        points.add(new Point(x, y));
    }

    public void lineTo(Point point) {
        points.add(new Point(point.getX(), point.getY()));
    }

    public void lineTo(double x, double y) {
        points.add(new Point(x, y));
    }

    public int getPointCount() {
        return points.size();
    }

    public Point getPoint(int index) {
        return points.get(index);
    }
}
