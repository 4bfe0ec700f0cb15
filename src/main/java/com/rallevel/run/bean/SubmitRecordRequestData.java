/*
 * Request body for uploading a run: the begin time, end time and track as strings, plus the
 * campus, length, time and user id as ints.
 */
package com.rallevel.run.bean;

public class SubmitRecordRequestData {

    private String beginTime, endTime, markList;
    private int campus, totalLength, totalTime, userId;

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCampus(int campus) {
        this.campus = campus;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMarkList(String markList) {
        this.markList = markList;
    }

    /**
     * totalLength is an int here, so a float distance must be converted before it is set.
     */
    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
