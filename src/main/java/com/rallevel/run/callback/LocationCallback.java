package com.rallevel.run.callback;

/**
 * 开始跑步前的请求接口：跑步许可、最近校区和打卡点
 */
public interface LocationCallback {

    /**
     * 查询离当前位置最近的校区
     * @param lat 纬度 @param lng 经度
     */
    void findNearestCampus(double lat, double lng);

    /**
     * 检查是否允许跑步
     */
    void checkRunAllow();

    /**
     * 选定校区后查询打卡点
     * @param campus 校区编码 @param myLat 当前纬度 @param myLng 当前经度
     */
    void queryPoints(int campus, double myLat, double myLng);
}
