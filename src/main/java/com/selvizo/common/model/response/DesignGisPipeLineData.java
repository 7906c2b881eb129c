/*
 * Bundles a list of PipeLineRes lines, two int markers hasLine and skip, a COPointRes, a room list
 * and support lines typed as DesignTypeBean.ListBean. hasLine is set on its own rather than
 * derived from line, so the two can disagree, and both ints read 0 when unset.
 */
package com.selvizo.common.model.response;

import com.selvizo.common.model.entity.DesignTypeBean;

import java.util.ArrayList;
import java.util.List;

public class DesignGisPipeLineData {

    private ArrayList<PipeLineRes> line;
    private int hasLine;
    private int skip;

    private COPointRes point;
    private List<COPointRes> roomList;
    private List<DesignTypeBean.ListBean> supportLine;

    public List<COPointRes> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<COPointRes> roomList) {
        this.roomList = roomList;
    }

    public List<DesignTypeBean.ListBean> getSupportLine() {
        return supportLine;
    }

    public void setSupportLine(List<DesignTypeBean.ListBean> supportLine) {
        this.supportLine = supportLine;
    }

    public List<PipeLineRes> getLine() {
        return line;
    }

    /**
     * Takes an ArrayList while the getter hands back a List. Both use the same stored object, so
     * later changes made by the caller show here.
     */
    public void setLine(ArrayList<PipeLineRes> line) {
        this.line = line;
    }

    public int getHasLine() {
        return hasLine;
    }

    public void setHasLine(int hasLine) {
        this.hasLine = hasLine;
    }

    public COPointRes getPoint() {
        return point;
    }

    public void setPoint(COPointRes point) {
        this.point = point;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }
}
