/*
 * One checkpoint from the random point list. Its coordinates are read-only, and isPass is the only
 * field a caller can change, to mark the point as reached.
 */
package com.rallevel.run.bean;

/**
 * 随机点列表接口 data 字段中单个打卡点对象
 */
public class RandomPoint {

    //校区
    private int campus;
    //打卡点id
    private int id;
    //打卡点纬度
    private double pointLat;
    //打卡点经度
    private double pointLong;
    //是否已经经过
    private boolean isPass;

    public double getPointLat() {
        return pointLat;
    }

    public double getPointLong() {
        return pointLong;
    }

    public boolean isPass() { return isPass; }

    public void setPass(boolean pass) {
        isPass = pass;
    }
}
