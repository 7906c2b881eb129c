// Stand-in for the ArcGIS runtime (a map renderer): the geometry operations the app calls, on a sphere
// of the WGS 84 radius.
package com.esri.core.geometry;

public class GeometryEngine {

    private static final double RADIUS = 6378137.0;

    private GeometryEngine() {
    }

    /**
     * Great-circle distance between two points of the given reference, in the given unit (NaN when one is missing); points given
     * in Web Mercator metres are first taken back to degrees.
     */
    public static double geodesicDistance(Geometry g1, Geometry g2, SpatialReference sr, LinearUnit unit) {
        if (g1 == null || g2 == null) {
            return Double.NaN;
        }
        double[] a = degrees((Point) g1, sr);
        double[] b = degrees((Point) g2, sr);
        double dLat = Math.toRadians(b[1] - a[1]);
        double dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double metres = 2 * RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
        return metres / (unit == null ? 1 : unit.metres());
    }

    /**
     * A 36-sided polygon around the point at the distance given in the unit.
     */
    public static Polygon buffer(Geometry geometry, SpatialReference sr, double distance, LinearUnit unit) {
        Point c = (Point) geometry;
        double metres = distance * (unit == null ? 1 : unit.metres());
        double r = sr != null && sr.isMercator() ? metres : Math.toDegrees(metres / RADIUS);
        Polygon polygon = new Polygon();
        for (int i = 0; i < 36; i++) {
            double a = Math.toRadians(i * 10);
            double x = c.getX() + r * Math.cos(a);
            double y = c.getY() + r * Math.sin(a);
            if (i == 0) {
                polygon.startPath(x, y);
            } else {
                polygon.lineTo(x, y);
            }
        }
        return polygon;
    }

    /**
     * The point in the given reference; coordinates are kept as they are (the app passes map points).
     */
    public static Point project(double x, double y, SpatialReference sr) {
        return new Point(x, y);
    }

    /**
     * The point taken from one reference to another (degrees and Web Mercator metres).
     */
    public static Geometry project(Geometry geometry, SpatialReference from, SpatialReference to) {
        double[] d = degrees((Point) geometry, from);
        if (to == null || !to.isMercator()) {
            return new Point(d[0], d[1]);
        }
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(d[1]) / 2)) * RADIUS;
        return new Point(Math.toRadians(d[0]) * RADIUS, y);
    }

    private static double[] degrees(Point p, SpatialReference sr) {
        if (sr == null || !sr.isMercator()) {
            return new double[]{p.getX(), p.getY()};
        }
        double lon = Math.toDegrees(p.getX() / RADIUS);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(p.getY() / RADIUS)) - Math.PI / 2);
        return new double[]{lon, lat};
    }
}
