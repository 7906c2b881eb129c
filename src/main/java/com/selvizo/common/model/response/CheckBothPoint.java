/*
 * Holds one COPointRes, a list of room points and a pipeFlag together. The flag defaults to false,
 * and the point and list stay null until set. The list is stored and returned as the same
 * reference.
 */
package com.selvizo.common.model.response;

import java.util.List;

public class CheckBothPoint {

    private COPointRes point;
    private List<COPointRes> roomList;
    private boolean pipeFlag;

    public COPointRes getPoint() {
        return point;
    }

    public void setPoint(COPointRes point) {
        this.point = point;
    }

    public List<COPointRes> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<COPointRes> roomList) {
        this.roomList = roomList;
    }

    public boolean isPipeFlag() {
        return pipeFlag;
    }

    public void setPipeFlag(boolean pipeFlag) {
        this.pipeFlag = pipeFlag;
    }
}
