/*
 * Wraps a POI search reply in two levels: the outer object holds a ResultBean, and that bean's
 * results list carries the POI items.
 */
package com.selvizo.common.model.response;

import java.util.List;

/**
 * Reply of the POI search around a point: result.results holds the POIs.
 */
public class GisAroundForPoiBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Both result and results stay null until set, so a reader checks each before using the
         * list.
         */
        private List<GisAroundPoiItemBean> results;

        public List<GisAroundPoiItemBean> getResults() {
            return results;
        }

        public void setResults(List<GisAroundPoiItemBean> results) {
            this.results = results;
        }
    }
}
