package com.rallevel.run.bean;

/**
 * 选择校区接口请求数据实体类
 * pointLat -> latitude 纬度
 * pointLong -> longitude 经度
 */
public class SelectCampusRequestData {

    /**
     * Both coordinates stay 0.0 unless their setters are called.
     */
    private double pointLat, pointLong;

    public void setPointLat(double pointLat) {
        this.pointLat = pointLat;
    }

    public void setPointLong(double pointLong) {
        this.pointLong = pointLong;
    }
}
