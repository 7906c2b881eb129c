/*
 * Wraps one feature result: a FeatureBean holding attribute and geometry beans, plus layer
 * metadata and a display value. The outer getters read through feature to its attributes or
 * geometry and return "", 0 or null when that level is missing, so callers need not check each
 * level. getLayerName and getGeometryType prefer data derived from the feature over the stored
 * fields, and getLayerName may ask ShopConfig for a name. toString joins the resolved layer name
 * and the resource name into one label.
 */
package com.selvizo.common.model.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selvizo.common.gis.ShopConfig;

import java.io.Serializable;
import java.util.List;

public class GisAroundBean implements Serializable {

    private FeatureBean feature;
    private String value;
    private String displayFieldName;

    private int layerId;
    private String layerName;
    private String geometryType;

    public int getLayerId() {
        return layerId;
    }

    public void setLayerId(int layerId) {
        this.layerId = layerId;
    }

    public String getLayerName() {
        // Resolution order: for the TYPE_GFQX type id, a non-empty device type from ShopConfig
        // wins; otherwise a non-empty stored layerName; otherwise ShopConfig's name for the type
        // id and reservefil. TextUtils.equals accepts nulls, so a missing type id simply skips
        // this branch.
        if (TextUtils.equals(getResTypeId(), ResTypeConstant.TYPE_GFQX)) {
            String gfDeviceType = ShopConfig.getGfDeviceType(getResId());
            if (!TextUtils.isEmpty(gfDeviceType)) {
                return gfDeviceType;
            }
        }
        // Example: a null or "" layerName with type id T falls through to
        // ShopConfig.getResTypeName(T, reservefil). Without attributes, both arguments are "".
        if (TextUtils.isEmpty(layerName)) {
            return ShopConfig.getResTypeName(getResTypeId(),getReservefil());
        }
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    /**
     * Prefers the geometry's own geometryType and falls back to this bean's stored field when
     * feature or geometry is null or the geometry's value is empty. Example: stored "point" and
     * geometry "" gives "point".
     */
    public String getGeometryType() {
        FeatureBean feature = getFeature();
        if (feature==null) {
            return geometryType;
        }
        FeatureBean.GeometryBean geometry = feature.getGeometry();
        if (geometry==null) {
           return geometryType;
        }
        // Reads GeometryBean's private field directly, which Java permits because the nested class
        // belongs to this top-level class.
        return TextUtils.isEmpty(geometry.geometryType)?geometryType:geometry.geometryType;
    }

    public void setGeometryType(String geometryType) {
        this.geometryType = geometryType;
    }

    public FeatureBean getFeature() {
        return feature;
    }

    public void setFeature(FeatureBean feature) {
        this.feature = feature;
    }

    public String getDisplayFieldName() {
        return displayFieldName;
    }

    public void setDisplayFieldName(String displayFieldName) {
        this.displayFieldName = displayFieldName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Starts empty so the label still formats when the feature, its attributes or the name are
        // missing.
        String resName = "";
        if (feature != null && feature.getAttributes() != null) {
            FeatureBean.AttributesBean attributes = feature.getAttributes();
            if (attributes != null && !TextUtils.isEmpty(attributes.getResname())) {
                resName = attributes.getResname();
            }
        }

        // Uses full-width parentheses: with layer name L and resource name N the result is "（L）N",
        // or "（L）" when no name was found. getLayerName may call into ShopConfig here.
        return String.format("（%1$s）%2$s", getLayerName(), resName);
    }


    /**
     * Null when there is no feature; the getters below check for this to choose their defaults.
     */
    public FeatureBean.AttributesBean getAttributesBean() {
        if (feature==null) {
            return null;
        }
        return feature.getAttributes();
    }

    public FeatureBean.GeometryBean getGeometryBean() {
        if (feature==null) {
            return null;
        }
        return feature.getGeometry();
    }

    /**
     * Returns 0 when geometry is missing, which cannot be told apart from a stored 0. Both calls
     * to getGeometryBean read the same feature.
     */
    public double getX() {
       return getGeometryBean() ==null?0: getGeometryBean().getX();
    }
    public double getY() {
       return getGeometryBean() ==null?0: getGeometryBean().getY();
    }
    /**
     * Empty string only when attributes are missing; an attributes bean with no resid still yields
     * null.
     */
    public String getResId() {
        return getAttributesBean() == null ? "" : getAttributesBean().getResid();
    }

    public String getResTypeId() {
        return getAttributesBean() == null ? "" : getAttributesBean().getTypeid();
    }

    public String getResNo() {
        return getAttributesBean() == null ? "" : getAttributesBean().getResno();
    }

    public String getResName() {
        return getAttributesBean() == null ? "" : getAttributesBean().getResname();
    }
    /**
     * 0 when attributes are missing. mapid is a primitive int, so a missing MAPID key also gives
     * 0.
     */
    public int getMapId() {
        return getAttributesBean() == null ? 0 : getAttributesBean().getMapid();
    }
    public int getObjectId() {
        return getAttributesBean() == null ? 0 : getAttributesBean().getObjectid();
    }
    public String getReservefil()  {
        return getAttributesBean() == null ? "" : getAttributesBean().getReservefil();
    }


    public static class FeatureBean implements Serializable {

        private AttributesBean attributes;
        private GeometryBean geometry;

        public AttributesBean getAttributes() {
            return attributes;
        }

        public void setAttributes(AttributesBean attributes) {
            this.attributes = attributes;
        }

        public GeometryBean getGeometry() {
            return geometry;
        }

        public void setGeometry(GeometryBean geometry) {
            this.geometry = geometry;
        }

        public static class AttributesBean implements Serializable {

            @SerializedName("TYPEID")
            private String typeid;
            @SerializedName("RESNO")
            private String resno;
            @SerializedName("POINTS")
            private String points;
            @SerializedName("MAPID")
            private int mapid;
            @SerializedName("RESID")
            private String resid;
            @SerializedName("RESNAME")
            private String resname;
            @SerializedName("OBJECTID")
            private int objectid;
            private String reservefil;

            public String getReservefil() {
                return reservefil;
            }

            public void setReservefil(String reservefil)  {
                this.reservefil = reservefil;
            }

            public String getTypeid() {
                return typeid;
            }

            public void setTypeid(String typeid) {
                this.typeid = typeid;
            }

            public String getResid() {
                return resid;
            }

            public void setResid(String resid) {
                this.resid = resid;
            }

            public String getResno() {
                return resno;
            }

            public void setResno(String resno) {
                this.resno = resno;
            }

            public String getResname() {
                return resname;
            }

            public void setResname(String resname) {
                this.resname = resname;
            }

            public int getObjectid() {
                return objectid;
            }

            public void setObjectid(int objectid) {
                this.objectid = objectid;
            }

            public int getMapid() {
                return mapid;
            }

            public void setMapid(int mapid) {
                this.mapid = mapid;
            }

            public String getPoints() {
                return points;
            }

            public void setPoints(String points) {
                this.points = points;
            }
        }

        /**
         * Geometry part of a feature. x and y are primitives and read 0.0 when absent, while paths
         * stays null when neither "paths" nor "rings" is present.
         */
        public static class GeometryBean implements Serializable {

            private int arCos;
            private String geometryType;

            private int type;

            private SpatialReferenceBean spatialReference;
            private double x;
            private double y;

            // Polygons deliver their coordinates as "rings", polylines as "paths"
            @SerializedName(alternate = "rings",value = "paths")
            private List<List<List<String>>> paths;
            /**
             * Nesting is path or ring, then point, then that point's values as strings. Gson
             * writes this field back under "paths" even when it was read from "rings".
             */
            public List<List<List<String>>> getPaths() {
                return paths;
            }

            public void setPaths(List<List<List<String>>> paths) {
                this.paths = paths;
            }

            public SpatialReferenceBean getSpatialReference() {
                return spatialReference;
            }

            public void setSpatialReference(SpatialReferenceBean spatialReference) {
                this.spatialReference = spatialReference;
            }

            public double getX() {
                return x;
            }

            public void setX(double x) {
                this.x = x;
            }

            public double getY() {
                return y;
            }

            public void setY(double y) {
                this.y = y;
            }



            public int getArCos() {
                return arCos;
            }

            public void setArCos(int arCos) {
                this.arCos = arCos;
            }

            public String getGeometryType() {
                return geometryType;
            }

            public void setGeometryType(String geometryType) {
                this.geometryType = geometryType;
            }



            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }


            /**
             * wktext is typed Object, so Gson stores whatever JSON shape arrives: a string, a
             * number, a map or a list. Callers must check its runtime type.
             */
            public static class SpatialReferenceBean implements Serializable {

                private int wkid;
                private Object wktext;

                public int getWkid() {
                    return wkid;
                }

                public void setWkid(int wkid) {
                    this.wkid = wkid;
                }

                public Object getWktext() {
                    return wktext;
                }

                public void setWktext(Object wktext) {
                    this.wktext = wktext;
                }
            }
        }

    }
}
