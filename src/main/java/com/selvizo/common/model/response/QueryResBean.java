/*
 * Models a map query reply as nested types: the top list holds features, each feature holds one
 * geometry, and each geometry holds a paths list three levels deep.
 */
package com.selvizo.common.model.response;

import java.util.List;

/**
 * Features returned by a map query; each geometry's paths hold [x, y] pairs.
 */
public class QueryResBean {

    private List<FeaturesBean> features;

    public List<FeaturesBean> getFeatures() {
        return features;
    }

    public void setFeatures(List<FeaturesBean> features) {
        this.features = features;
    }

    public static class FeaturesBean {

        private GeometryBean geometry;

        public GeometryBean getGeometry() {
            return geometry;
        }

        public void setGeometry(GeometryBean geometry) {
            this.geometry = geometry;
        }

        public static class GeometryBean {

            /**
             * The outer list is the parts, the middle list a part's points, and the inner list one
             * point as numbers; for example, [120.1, 30.2] gives x from get(0) and y from get(1).
             */
            private List<List<List<Double>>> paths;

            public List<List<List<Double>>> getPaths() {
                return paths;
            }

            public void setPaths(List<List<List<Double>>> paths) {
                this.paths = paths;
            }
        }
    }
}
