/*
 * Describes one news entry for a multi-layout list: the list adapter reads getItemType to choose
 * the row layout, and the other fields supply the title, read count, publish time, link and
 * images.
 */
package com.selvizo.common.model.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One news item. itemType picks the list layout: 1 text, 2 image and text, 3 video.
 */
public class NewsBean implements MultiItemEntity {

    /**
     * getItemType returns this value for the MultiItemEntity contract, so it decides which
     * registered layout the list uses for this entry.
     */
    private int itemType;
    private String title;
    private int readCount;
    /**
     * Stored as a long, not text, so code that shows it formats the number itself.
     */
    private long publishTime;
    private String displayUrl;
    private List<ImgListBean> imgList;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }

    /**
     * imgList holds these entries, and each one carries only an image url.
     */
    public static class ImgListBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
