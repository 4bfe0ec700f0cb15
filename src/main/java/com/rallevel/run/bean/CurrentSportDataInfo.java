/*
 * Mutable snapshot of a run in progress: the campus, the target distance, the checkpoints and how
 * many were passed, the start time, the running distance and time totals, and the recorded track.
 * Every field has a plain getter and setter, so a caller can fill it step by step and read it
 * back.
 */
package com.rallevel.run.bean;

import java.util.List;

public class CurrentSportDataInfo {

    //校区
    private int campus;
    //需要跑的最大距离
    private int needRunMaxDistance;
    //打卡点列表
    private List<RandomPoint> randomPointList;
    //已经跑过的打卡点数量
    private int randomPointPassedCount;
    //已跑最大距离花费时间
    private int runMaxDistanceCostTime;
    //开始时间
    private long startTime;
    //总运动里程
    private float totalRunDistance;
    //总运动时间
    private int totalRunSeconds;
    //当前轨迹
    private List<LatLngInfo> trackList;

    public int getCampus() {
        return campus;
    }

    public int getNeedRunMaxDistance() {
        return needRunMaxDistance;
    }

    public List<RandomPoint> getRandomPointList() {
        return randomPointList;
    }

    /**
     * This count is stored apart from the isPass flags in the checkpoint list, so code that marks
     * a point passed must update both to keep them in agreement.
     */
    public int getRandomPointPassedCount() {
        return randomPointPassedCount;
    }

    public int getRunMaxDistanceCostTime() {
        return runMaxDistanceCostTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public float getTotalRunDistance() {
        return totalRunDistance;
    }

    public int getTotalRunSeconds() {
        return totalRunSeconds;
    }

    public List<LatLngInfo> getTrackList() {
        return trackList;
    }

    public void setCampus(int campus) {
        this.campus = campus;
    }

    public void setNeedRunMaxDistance(int needRunMaxDistance) {
        this.needRunMaxDistance = needRunMaxDistance;
    }

    /**
     * The list is stored by reference, so later changes to it show through getRandomPointList;
     * setTrackList behaves the same way.
     */
    public void setRandomPointList(List<RandomPoint> randomPointList) {
        this.randomPointList = randomPointList;
    }

    public void setRandomPointPassedCount(int randomPointPassedCount) {
        this.randomPointPassedCount = randomPointPassedCount;
    }

    public void setRunMaxDistanceCostTime(int runMaxDistanceCostTime) {
        this.runMaxDistanceCostTime = runMaxDistanceCostTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTotalRunDistance(float totalRunDistance) {
        this.totalRunDistance = totalRunDistance;
    }

    public void setTotalRunSeconds(int totalRunSeconds) {
        this.totalRunSeconds = totalRunSeconds;
    }

    public void setTrackList(List<LatLngInfo> trackList) {
        this.trackList = trackList;
    }
}
