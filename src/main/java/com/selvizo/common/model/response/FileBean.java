package com.selvizo.common.model.response;

/**
 * A picture related to a resource: url of the file and its description.
 */
public class FileBean {

    private String url;
    private String desc;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
