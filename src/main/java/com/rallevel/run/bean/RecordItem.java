/*
 * One row of the run history: the record id, the begin time as a string, and the total length and
 * time, read through getters only.
 */
package com.rallevel.run.bean;

/**
 * 运动历史记录列表接口 data 字段中单个运动记录对象
 */
public class RecordItem {

    //开始时间
    private String beginTime;
    //运动记录id
    private int id;
    //记录总运动里程
    private float totalLength;
    //记录总运动时间
    private int totalTime;


    public String getBeginTime() {
        return beginTime;
    }

    public int getId() {
        return id;
    }

    public float getTotalLength() {
        return totalLength;
    }

    public int getTotalTime() {
        return totalTime;
    }
}
