package com.rallevel.run.callback;

import com.rallevel.run.bean.RandomPoint;

import java.util.List;

/**
 * 运动页操作回调接口，直接与 View 层交互
 */
public interface TrackView {

    /**
     * 加载出错时调用
     * @param errMsg 错误信息
     */
    void showError(String errMsg);

    /**
     * 开始加载时调用
     */
    void onLoadStart();

    /**
     * 找到最近校区时的回调
     * @param code 校区编码 @param lat 纬度 @param lng 经度
     */
    void onNearestCampus(int code, double lat, double lng);

    /**
     * 显示提示消息时调用
     * @param info 消息
     */
    void showInfo(String info);

    /**
     * 开始查询最近校区时的回调
     */
    void onCampusQueryStart();

    /**
     * 允许跑步时调用
     */
    void onRunAllowed();

    /**
     * 显示需要提醒用户的消息时调用
     * @param info 消息
     */
    void showWarning(String info);

    /**
     * 显示打卡点列表
     */
    void showRandomPoints(List<RandomPoint> randomPointList);

    /**
     * 开始检查是否允许跑步时回调
     */
    void onRunCheckStart();
}
