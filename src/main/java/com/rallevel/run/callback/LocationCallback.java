package com.rallevel.run.callback;

/**
 * 位置服务回调接口，用于传递定位信息和定位过程中的异常
 */
public interface LocationCallback {

    /**
     * 位置变化时的回调
     * @param lat 纬度 @param lng 经度
     */
    void onLocationChanged(double lat, double lng);

    /**
     * 定位失败时的通知回调
     */
    void onLocationError();

    /**
     * 选定校区时的回调
     * @param code 校区编码 @param myLat 当前纬度 @param myLng 当前经度
     */
    void onPointSelected(int code, double myLat, double myLng);
}
