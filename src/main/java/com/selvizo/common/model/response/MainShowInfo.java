package com.selvizo.common.model.response;

/**
 * Notice or counts shown on the main page: a top notice (queryNoticeForTop) has its title; the
 * counters (qryCntInfo) are the staff's work orders (all, done, overdue) and alarms (all,
 * handled, open).
 */
public class MainShowInfo {

    private String title;
    private int orderCnt;
    private int orderDoneCnt;
    private int orderOverdueCnt;
    private int alarmCnt;
    private int alarmDoneCnt;
    private int alarmOpenCnt;

    public String getTitle() {
        return title;
    }

    public int getOrderCnt() {
        return orderCnt;
    }

    public int getOrderDoneCnt() {
        return orderDoneCnt;
    }

    public int getOrderOverdueCnt() {
        return orderOverdueCnt;
    }

    public int getAlarmCnt() {
        return alarmCnt;
    }

    public int getAlarmDoneCnt() {
        return alarmDoneCnt;
    }

    public int getAlarmOpenCnt() {
        return alarmOpenCnt;
    }
}
