/*
 * Details of one run: the begin time, total length and time, and the track as a single markList
 * string. endTime is stored but has no getter.
 */
package com.rallevel.run.bean;

/**
 * 运动详情接口 data 字段
 */
public class RecordDetailResponseData {

    private String beginTime;
    private String endTime;

    private String markList;
    private float totalLength;
    private int totalTime;


    public String getBeginTime() {
        return beginTime;
    }

    public String getMarkList() {
        return markList;
    }

    public float getTotalLength() {
        return totalLength;
    }

    public int getTotalTime() {
        return totalTime;
    }
}
