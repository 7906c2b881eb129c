/*
 * Holds a search reply as a list of SearchData entries, each one an id and a name.
 */
package com.selvizo.common.model.response;

import java.util.List;

/**
 * Result of the design search (api search): list of id/name pairs.
 */
public class SearchResultData {

    private List<SearchData> list;

    public List<SearchData> getList() {
        return list;
    }

    public void setList(List<SearchData> list) {
        this.list = list;
    }

    public static class SearchData {

        /**
         * The field and accessor names keep the trailing underscore, so code reads these values
         * through getId_ and getName_.
         */
        private String id_;
        private String name_;

        public String getId_() {
            return id_;
        }

        public void setId_(String id_) {
            this.id_ = id_;
        }

        public String getName_() {
            return name_;
        }

        public void setName_(String name_) {
            this.name_ = name_;
        }
    }
}
