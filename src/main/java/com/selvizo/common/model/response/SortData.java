/*
 * Holds one named node with String id, parentId, url and code, plus a sub list of SortItemBean
 * children.
 */
package com.selvizo.common.model.response;

import java.util.List;

public class SortData {


    /**
     * name : 光信号损耗
     * id : 445
     * parentId : 32686
     * code : 0
     */

    private String name;
    private String id;
    private String parentId;
    private String url;
    private String code;

    private List<SortItemBean> sub;
}
