package com.selvizo.common.location;

/**
 * Conversions between the coordinate systems of the maps: WGS-84 (GPS), GCJ-02 (the national offset),
 * BD-09 (Baidu's offset of GCJ-02), Web Mercator (EPSG:3857, the resource server's metres) and Baidu
 * Mercator (Baidu's metres, a Mercator projection of BD-09 on the Clarke 1866 ellipsoid).
 * Every method takes the latitude (or y) first and the longitude (or x) second; points come back as
 * ZTEPoint(x = longitude or easting, y = latitude or northing), arrays as [x, y].
 */
public class ZTECoordinateConverter {

    private static final double PI = Math.PI;
    private static final double X_PI = PI * 3000.0 / 180.0;
    /** Krasovsky 1940, the ellipsoid of the GCJ-02 offset. */
    private static final double GCJ_A = 6378245.0;
    private static final double GCJ_EE = 0.00669342162296594323;
    /** Half the circumference of Web Mercator, in metres. */
    private static final double WEB_MERCATOR_HALF = 20037508.34;
    /** Clarke 1866, the ellipsoid of Baidu Mercator. */
    private static final double BD_A = 6378206.4;
    private static final double BD_E = Math.sqrt(1 - (6356583.8 * 6356583.8) / (BD_A * BD_A));

    public static class ZTEPoint {
        private final double x;
        private final double y;

        public ZTEPoint(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }

    public static ZTEPoint gps84_To_Gcj02(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new ZTEPoint(lon, lat);
        }
        double[] d = offset(lat, lon);
        return new ZTEPoint(lon + d[1], lat + d[0]);
    }

    /**
     * The offset is reversed at the GCJ-02 point itself, which is within a few metres.
     */
    public static ZTEPoint gcj_To_Gps84(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new ZTEPoint(lon, lat);
        }
        double[] d = offset(lat, lon);
        return new ZTEPoint(lon - d[1], lat - d[0]);
    }

    public static ZTEPoint gcj02_To_Bd09(double lat, double lon) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        return new ZTEPoint(z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006);
    }

    public static ZTEPoint bd09_To_Gcj02(double lat, double lon) {
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new ZTEPoint(z * Math.cos(theta), z * Math.sin(theta));
    }

    public static ZTEPoint Gps84_To_bd09(double lat, double lon) {
        ZTEPoint gcj = gps84_To_Gcj02(lat, lon);
        return gcj02_To_Bd09(gcj.getY(), gcj.getX());
    }

    public static ZTEPoint bd09_To_Gps84(double lat, double lon) {
        ZTEPoint gcj = bd09_To_Gcj02(lat, lon);
        return gcj_To_Gps84(gcj.getY(), gcj.getX());
    }

    /**
     * BD-09 longitude and latitude to Baidu Mercator metres.
     */
    public static ZTEPoint convertBDLLToBDMC(double lat, double lon) {
        double phi = Math.toRadians(lat);
        double esin = BD_E * Math.sin(phi);
        double y = BD_A * Math.log(Math.tan(PI / 4 + phi / 2) * Math.pow((1 - esin) / (1 + esin), BD_E / 2));
        return new ZTEPoint(BD_A * Math.toRadians(lon), y);
    }

    /**
     * Baidu Mercator metres to BD-09 longitude and latitude.
     */
    public static ZTEPoint convertBDMCToBDLL(double y, double x) {
        double t = Math.exp(-y / BD_A);
        double phi = PI / 2 - 2 * Math.atan(t);
        for (int i = 0; i < 10; i++) {
            double esin = BD_E * Math.sin(phi);
            phi = PI / 2 - 2 * Math.atan(t * Math.pow((1 - esin) / (1 + esin), BD_E / 2));
        }
        return new ZTEPoint(Math.toDegrees(x / BD_A), Math.toDegrees(phi));
    }

    public static ZTEPoint convertWgs84ToBDMC(double lat, double lon) {
        ZTEPoint bd = Gps84_To_bd09(lat, lon);
        return convertBDLLToBDMC(bd.getY(), bd.getX());
    }

    /**
     * WGS-84 longitude and latitude to Web Mercator [x, y].
     */
    public static double[] gxydWGS84ToWebMercator(double lat, double lon) {
        double x = lon * WEB_MERCATOR_HALF / 180;
        double y = Math.log(Math.tan((90 + lat) * PI / 360)) / (PI / 180) * WEB_MERCATOR_HALF / 180;
        return new double[]{x, y};
    }

    /**
     * Web Mercator to WGS-84 [longitude, latitude].
     */
    public static double[] gxydWebMercatorToWGS84(double y, double x) {
        double lon = x / WEB_MERCATOR_HALF * 180;
        double lat = y / WEB_MERCATOR_HALF * 180;
        lat = 180 / PI * (2 * Math.atan(Math.exp(lat * PI / 180)) - PI / 2);
        return new double[]{lon, lat};
    }

    /**
     * The resource server's Web Mercator (WGS-84) to the map's Baidu Mercator [x, y].
     */
    public static double[] webMercatorToBdMercator(double y, double x) {
        double[] wgs = gxydWebMercatorToWGS84(y, x);
        ZTEPoint mc = convertWgs84ToBDMC(wgs[1], wgs[0]);
        return new double[]{mc.getX(), mc.getY()};
    }

    /**
     * The map's Baidu Mercator to the resource server's Web Mercator (WGS-84) [x, y].
     */
    public static double[] bdMercatorToWebMercator(double y, double x) {
        ZTEPoint bd = convertBDMCToBDLL(y, x);
        ZTEPoint wgs = bd09_To_Gps84(bd.getY(), bd.getX());
        return gxydWGS84ToWebMercator(wgs.getY(), wgs.getX());
    }

    private static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * The GCJ-02 offset [dLat, dLon] at a point, in degrees.
     */
    private static double[] offset(double lat, double lon) {
        double x = lon - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * PI;
        double magic = 1 - GCJ_EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((GCJ_A * (1 - GCJ_EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (GCJ_A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{dLat, dLon};
    }
}
