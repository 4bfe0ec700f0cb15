/*
 * Request body for the checkpoint list: the user's current latitude and longitude, the user id and
 * the chosen campus, each set separately before sending.
 */
package com.rallevel.run.bean;

/**
 * 随机点列表接口请求数据实体类
 */
public class RandomPointRequestData {

    //纬度
    private double pointLat;
    //经度
    private double pointLong;
    private int userId;
    private int campus;

    public void setCampus(int campus) {
        this.campus = campus;
    }

    public void setPointLat(double pointLat) {
        this.pointLat = pointLat;
    }

    public void setPointLong(double pointLong) {
        this.pointLong = pointLong;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
